package app.names

import ia.b_2
import j8.c_2

private val nameCache = b_2.a.e<c_2, String>()

fun c_2.getName(): String {
    return nameCache[this] ?: computeName()
}

fun c_2.computeName(): String {
    val name = b_2.a.c(this)
    // Later getName calls for this receiver return the stored name.
    nameCache[this] = name
    return name
}
