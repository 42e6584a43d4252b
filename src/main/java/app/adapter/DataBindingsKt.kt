/*
 * Submits a list to a RecyclerView's ListAdapter and, when scroll is true, moves to position 0
 * once the diff is committed.
 */
@file:JvmName("DataBindingsKt")

package app.adapter

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

fun <T> RecyclerView.submitAdapterItems(list: List<T>?, scroll: Boolean) {
    // Any other adapter, or none, throws before anything is submitted.
    if (adapter !is ListAdapter<*, *>) throw RuntimeException("you should init adapter as ListAdapter first")
    val listAdapter: ListAdapter<T, RecyclerView.ViewHolder> =
        adapter as ListAdapter<T, RecyclerView.ViewHolder>
    listAdapter.submitList(list) {
        scrollToStart(scroll, this)
    }
}

private fun scrollToStart(scroll: Boolean, view: RecyclerView) {
    if (scroll) {
        view.scrollToPosition(0)
    }
}
