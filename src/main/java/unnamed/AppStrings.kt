package unnamed

// The string-table chain below Strings and LocalizedStrings: every name reads the same StringTable object.
abstract class Translations : LocalizedStrings()

abstract class Resources : Translations() {
    fun translate(key: String, args: Map<String, Any?>): String = format(key, args)
}

class StringTable(table: Map<*, *>) : Resources() {
    init {
        this.table = table
    }
}

// MainActivity's Strings(table): the abstract Strings class has no constructor taking a table.
fun Strings(table: Map<*, *>): Strings = StringTable(table)

// The empty format-arguments map under its several names.
open class StringKeys : AbstractMap<String, Any?>() {
    override val entries: Set<Map.Entry<String, Any?>> get() = emptySet()

    companion object {
        @JvmField val DEFAULT = StringKeys()
        @JvmField val INSTANCE = DEFAULT
    }
}

class StringArgs : StringKeys() {
    companion object {
        @JvmField val NONE = StringArgs()
    }
}

// Ordinal 0 (English) reads Strings.strings, ordinal 1 (Vietnamese) LocalizedStrings.translations.
object AlternateStrings {
    @JvmField val table: Map<*, *> = Strings.strings
}

object PrimaryStrings {
    @JvmField val TABLE: Map<*, *> = Strings.strings
}

object DefaultStrings {
    @JvmField val table: Map<*, *> = LocalizedStrings.translations
}

object SecondaryStrings {
    @JvmField val TABLE: Map<*, *> = LocalizedStrings.translations
}

class LocalizedString(@JvmField val key: String, @JvmField val text: String)

object MapBuilder {
    // Keys in array order; a later duplicate key replaces the earlier text.
    @JvmStatic
    fun fromPairs(pairs: Array<LocalizedString>): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        for (pair in pairs) {
            map[pair.key] = pair.text
        }
        return map
    }

    @JvmStatic
    fun fromEntries(entries: Array<LocalizedString>): Map<String, String> = fromPairs(entries)
}
