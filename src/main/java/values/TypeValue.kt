/*
 * Wraps a JavaType as a Value holding the name that TypeNameCache gives, resolved once at
 * construction; equality and hash use only that name, so distinct types with the same name compare
 * equal.
 */
package values

import app.names.TypeNameCache
import types.JavaType

class TypeValue(private val type: JavaType) : Value<String> {
    override val value: String = TypeNameCache.getName(type)

    override fun toString(): String {
        // Only the text form adds the q:'…' wrapper; value stays the bare name.
        return "q:'" + value + "'"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check rejects subclasses and a NameValue holding the same string.
        if (other == null || TypeValue::class.java != other.javaClass) return false
        val that = other as TypeValue

        if (value != that.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
