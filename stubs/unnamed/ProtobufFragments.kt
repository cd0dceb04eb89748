// Stand-in for protobuf-lite internals the code calls (ByteString, RopeByteString, byte-array copier, message info factory).
package unnamed

/** protobuf ByteString as the rope balancer sees it. */
abstract class ImmutableBytes {
    abstract fun size(): Int
    abstract fun isBalanced(): Boolean
    open fun depth(): Int = 0
}

/** protobuf RopeByteString: the concatenation of [left] and [right]. */
class RopeBytes(@JvmField val left: ImmutableBytes, @JvmField val right: ImmutableBytes) : ImmutableBytes() {
    @JvmField val totalLength: Int = left.size() + right.size()
    private val treeDepth = maxOf(left.depth(), right.depth()) + 1

    override fun size(): Int = totalLength
    override fun depth(): Int = treeDepth
    override fun isBalanced(): Boolean = totalLength >= minLength(treeDepth)

    companion object {
        /** Fibonacci lengths: a balanced rope of depth n holds at least minLengthByDepth[n] bytes. */
        @JvmField val minLengthByDepth: IntArray = run {
            val list = arrayListOf(1, 1)
            while (true) {
                val next = list[list.size - 1].toLong() + list[list.size - 2]
                if (next > Int.MAX_VALUE) break
                list.add(next.toInt())
            }
            list.add(Int.MAX_VALUE)
            list.toIntArray()
        }

        @JvmStatic fun minLength(depth: Int): Int =
            if (depth >= minLengthByDepth.size) Int.MAX_VALUE else minLengthByDepth[depth]
    }
}

interface ByteSlicer { fun copyBytes(bytes: ByteArray, offset: Int, size: Int): ByteArray }

interface MessageSchemaInfo
interface MessageInfoSource {
    fun isSupported(cls: Class<*>): Boolean
    fun messageInfoFor(cls: Class<*>): MessageSchemaInfo
}
