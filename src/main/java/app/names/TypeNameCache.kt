/*
 * Looks up a class's name in a shared cache, computing and storing it on a miss.
 */
package app.names

import ia.b_2
import kotlin.reflect.KClass

private val nameCache = b_2.a.e<KClass<*>, String>()

fun KClass<*>.getName(): String {
    return nameCache[this] ?: computeName()
}

fun KClass<*>.computeName(): String {
    val name = b_2.a.c(this)
    nameCache[this] = name
    return name
}
