// Stand-in for okio / OkHttp internals inlined by the shrinker (Buffer, ByteString, Sink, Timeout, HPACK tables, HTTP/1 codec, thread factory).
package unnamed

import java.util.Arrays
import java.util.concurrent.ThreadFactory

/** okio.Buffer: bytes appended at the end and read from the front; [W] is the size. */
open class fw {
    private var data = ByteArray(32)
    @JvmField var W: Long = 0

    fun T(b: Int): fw {
        val n = W.toInt()
        if (n == data.size) data = data.copyOf(n * 2)
        data[n] = b.toByte()
        W++
        return this
    }

    fun L(bytes: xy): fw {
        for (b in bytes.data) T(b.toInt())
        return this
    }

    /** Removes and returns the first [byteCount] bytes. */
    fun s(byteCount: Long): xy {
        val n = byteCount.toInt()
        require(n in 0..W) { "byteCount: $byteCount, size: $W" }
        val out = data.copyOf(n)
        System.arraycopy(data, n, data, 0, W.toInt() - n)
        W -= n
        return xy(out)
    }
}

class DataBuffer : fw() {
    fun writeUtf8(text: String): DataBuffer {
        L(xy(text.toByteArray(Charsets.UTF_8)))
        return this
    }

    fun writeHex(v: Long): DataBuffer = writeUtf8(java.lang.Long.toHexString(v))
}

/** okio.ByteString. */
class xy(@JvmField val data: ByteArray) {
    fun d(): Int = data.size
    fun i(pos: Int): Byte = data[pos]

    /** True when [byteCount] bytes of this at [offset] equal the start of [other]. */
    fun m(offset: Int, other: xy, byteCount: Int): Boolean =
        offset >= 0 && offset + byteCount <= data.size && byteCount <= other.data.size &&
            (0 until byteCount).all { data[offset + it] == other.data[it] }

    /** ASCII lower case. */
    fun q(): xy = xy(ByteArray(data.size) { val b = data[it]; if (b in 65..90) (b + 32).toByte() else b })

    override fun equals(other: Any?): Boolean = other is xy && other.data.contentEquals(data)
    override fun hashCode(): Int = data.contentHashCode()
    override fun toString(): String = String(data, Charsets.UTF_8)
}

/** OkHttp Header: name [a], value [b], HPACK size [c]. */
class nm1(@JvmField val a: xy, @JvmField val b: xy) {
    @JvmField val c: Int = 32 + a.d() + b.d()

    companion object {
        @JvmField val d = xy(":".toByteArray())
        @JvmField val i = xy(":authority".toByteArray())
    }
}

/** HPACK static table; this stand-in has none, so every header goes through the dynamic table. */
object go1 {
    @JvmField val a: Array<nm1> = emptyArray()
    @JvmField val b: Map<xy, Int> = emptyMap()
}

/** Huffman code table; this stand-in gives every byte its own 8-bit code, so strings are written raw. */
object fs1 {
    @JvmField val a = IntArray(256) { it }
    @JvmField val b = ByteArray(256) { 8 }
}

object ok4 { @JvmField val a = ByteArray(0) }

object wi {
    @JvmStatic fun p(array: Array<Any?>, from: Int, to: Int) = Arrays.fill(array, from, to, null)
}

/** okio.Timeout. */
open class IoTimeout {
    @JvmField var hasDeadline = false
    @JvmField var timeoutNanos = 0L

    open fun clearDeadline(): IoTimeout { hasDeadline = false; return this }
    open fun clearTimeout(): IoTimeout { timeoutNanos = 0L; return this }

    companion object { @JvmField val NONE = IoTimeout() }
}

class DelegatingTimeout(@JvmField var delegate: IoTimeout) : IoTimeout() {
    override fun clearDeadline(): IoTimeout = delegate.clearDeadline()
    override fun clearTimeout(): IoTimeout = delegate.clearTimeout()
}

/** okio.Sink. */
interface OutputSink {
    fun write(byteCount: Long, source: DataBuffer)
    fun timeout(): IoTimeout
    fun close()
    fun flush()
}

/** okio.RealBufferedSink over [delegate]. */
class BufferedOutput(@JvmField val delegate: OutputSink) : OutputSink {
    @JvmField val buffer = DataBuffer()
    @JvmField var closed = false

    fun emitComplete() {
        if (buffer.W > 0) delegate.write(buffer.W, buffer)
    }

    fun writeText(text: String) {
        check(!closed) { "closed" }
        buffer.writeUtf8(text)
    }

    override fun write(byteCount: Long, source: DataBuffer) {
        check(!closed) { "closed" }
        buffer.L(source.s(byteCount))
    }

    override fun timeout(): IoTimeout = delegate.timeout()

    override fun flush() {
        emitComplete()
        delegate.flush()
    }

    override fun close() {
        if (closed) return
        flush()
        closed = true
        delegate.close()
    }
}

/** OkHttp Http1ExchangeCodec: the connection's streams and the codec state. */
class HttpStreamCodec(@JvmField val streams: Streams) {
    @JvmField var state = 0

    class Streams(@JvmField val sink: OutputSink)
}

/** OkHttp's daemon worker threads. */
class WorkerThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "OkHttp TaskRunner").apply { isDaemon = true }
}
