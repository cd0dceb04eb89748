// Stand-in for okio / OkHttp internals the code calls (Buffer, ByteString, Sink, Timeout, HPACK tables, HTTP/1 codec, thread factory).
package unnamed

import java.util.concurrent.ThreadFactory

/** okio.Buffer: bytes appended at the end and read from the front. */
open class Buffer {
    private var data = ByteArray(32)
    @JvmField var size: Long = 0

    fun writeByte(b: Int): Buffer {
        val n = size.toInt()
        if (n == data.size) data = data.copyOf(n * 2)
        data[n] = b.toByte()
        size++
        return this
    }

    fun write(bytes: ByteString): Buffer {
        for (b in bytes.data) writeByte(b.toInt())
        return this
    }

    /** Removes and returns the first [byteCount] bytes. */
    fun readByteString(byteCount: Long): ByteString {
        val n = byteCount.toInt()
        require(n in 0..size) { "byteCount: $byteCount, size: $size" }
        val out = data.copyOf(n)
        System.arraycopy(data, n, data, 0, size.toInt() - n)
        size -= n
        return ByteString(out)
    }
}

class DataBuffer : Buffer() {
    fun writeUtf8(text: String): DataBuffer {
        write(ByteString(text.toByteArray(Charsets.UTF_8)))
        return this
    }

    fun writeHex(v: Long): DataBuffer = writeUtf8(java.lang.Long.toHexString(v))
}

/** okio.ByteString. */
class ByteString(@JvmField val data: ByteArray) {
    fun size(): Int = data.size
    fun getByte(pos: Int): Byte = data[pos]

    /** True when [byteCount] bytes of this at [offset] equal the start of [other]. */
    fun rangeEquals(offset: Int, other: ByteString, byteCount: Int): Boolean =
        offset >= 0 && offset + byteCount <= data.size && byteCount <= other.data.size &&
            (0 until byteCount).all { data[offset + it] == other.data[it] }

    /** ASCII lower case. */
    fun toAsciiLowercase(): ByteString = ByteString(ByteArray(data.size) { val b = data[it]; if (b in 65..90) (b + 32).toByte() else b })

    override fun equals(other: Any?): Boolean = other is ByteString && other.data.contentEquals(data)
    override fun hashCode(): Int = data.contentHashCode()
    override fun toString(): String = String(data, Charsets.UTF_8)
}

/** OkHttp Header. */
class Header(@JvmField val name: ByteString, @JvmField val value: ByteString) {
    @JvmField val hpackSize: Int = 32 + name.size() + value.size()

    companion object {
        @JvmField val PSEUDO_PREFIX = ByteString(":".toByteArray())
        @JvmField val TARGET_AUTHORITY = ByteString(":authority".toByteArray())
    }
}

/** HPACK static table; this stand-in has none, so every header goes through the dynamic table. */
object Hpack {
    @JvmField val STATIC_HEADER_TABLE: Array<Header> = emptyArray()
    @JvmField val NAME_TO_FIRST_INDEX: Map<ByteString, Int> = emptyMap()
}

/** Huffman code table; this stand-in gives every byte its own 8-bit code, so strings are written raw. */
object Huffman {
    @JvmField val CODES = IntArray(256) { it }
    @JvmField val CODE_BIT_COUNTS = ByteArray(256) { 8 }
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
        if (buffer.size > 0) delegate.write(buffer.size, buffer)
    }

    fun writeText(text: String) {
        check(!closed) { "closed" }
        buffer.writeUtf8(text)
    }

    override fun write(byteCount: Long, source: DataBuffer) {
        check(!closed) { "closed" }
        buffer.write(source.readByteString(byteCount))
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
