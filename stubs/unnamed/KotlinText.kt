// Stand-in for kotlin-stdlib text helpers (StringsKt) and kotlin.Pair under the names the code uses.
package unnamed

object TextOps {
    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun decodeUtf8(bytes: ByteArray) = String(bytes, Charsets.UTF_8)
}

// The trailing (Int, Int) pairs are the stdlib's $default start index and mask: the whole text is searched.
object StringExt {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun removePrefix(text: String, prefix: String) = text.removePrefix(prefix)

    @JvmStatic
    fun lastIndexOfChar(text: CharSequence, c: Char, startIndex: Int, mask: Int) = text.lastIndexOf(c)

    @JvmStatic
    fun indexOfChar(text: CharSequence, c: Char, startIndex: Int, mask: Int) = text.indexOf(c)

    @JvmStatic
    fun isBlank(text: CharSequence) = text.isBlank()
}

object TextHelpers {
    fun isBlank(text: CharSequence) = text.isBlank()

    fun truncate(length: Int, text: String) = text.take(length)
}

class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)
