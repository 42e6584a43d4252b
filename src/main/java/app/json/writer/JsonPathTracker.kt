/*
 * Keeps a stack of serial descriptors and map keys while JSON is written, with a parallel array of
 * element indices, and renders it on demand as a path such as $.items[2]['key']. push and setIndex
 * add descriptor levels. A map key takes a slot tagged -2, which pushElement reuses and pop
 * removes together with its owning level.
 */
package app.json.writer

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

/**
 * Path tracker that has no complexity in common path usages,
 * so it's allocation-free until error occurred and we need to peek 'real'
 * path
 */
internal class JsonPathTracker {

    private var values: Array<Any?> = arrayOfNulls(8)
    /**
     * -1 means no element is chosen at this level, and -2 marks a slot that holds a map key
     * instead of a descriptor.
     */
    private var indices: IntArray = IntArray(8) { -1 }
    private var top = -1

    fun push(sd: SerialDescriptor) {
        ++top
        if (top == values.size) grow()
        values[top] = sd
    }

    fun setIndex(i: Int) {
        indices[top] = i
    }

    fun markNull() {
        // A key slot replaced by the marker is skipped by path.
        if (indices[top] == -2) values[top] = Sentinel.MARKER
    }

    fun pushElement(element: Any?) {
        if (indices[top] != -2) {
            ++top
            if (top == values.size) grow()
        }
        values[top] = element
        indices[top] = -2
    }

    fun pop() {
        if (indices[top] == -2) {
            indices[top] = -1
            --top
        }
        if (top != -1) --top
    }

    fun path(): String {
        val sb = StringBuilder()
        sb.append("$")
        // For example, a class level at the element named items followed by a list level at index
        // 2 renders $.items[2].
        for (i in 0..top) {
            val value = values[i]
            if (value is SerialDescriptor) {
                if (value.kind == StructureKind.LIST) {
                    if (indices[i] != -1) {
                        sb.append("[")
                        sb.append(indices[i])
                        sb.append("]")
                    }
                } else {
                    if (indices[i] < 0) continue
                    sb.append(".").append(value.getElementName(indices[i]))
                }
            } else {
                if (value === Sentinel.MARKER) continue
                sb.append("[").append("'").append(value).append("'").append("]")
            }
        }
        return sb.toString()
    }

    override fun toString(): String = path()

    private fun grow() {
        val newSize = top * 2
        values = values.copyOf(newSize)
        indices = indices.copyOf(newSize)
    }

    private class Sentinel {
        companion object {
            val MARKER = Sentinel()
        }
    }
}
