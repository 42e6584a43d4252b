package values

/**
 * Both factory methods build the same kind of NameValue from the given name.
 */
object ValueFactory {
    @JvmStatic
    fun byName(name: String): NameValue {
        return NameValue(name)
    }

    @JvmStatic
    fun forName(name: String): NameValue {
        return NameValue(name)
    }
}
