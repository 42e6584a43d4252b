/*
 * A single-layout adapter: every view type inflates the same layout, and every row gets the same
 * extra.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil

class FixedBindingAdapter(
    private val layoutId: Int,
    diffCallback: DiffUtil.ItemCallback<*>,
    private val extra: Any?,
    itemVariableId: Int,
    extraVariableId: Int
) : BindingListAdapter(diffCallback, itemVariableId, extraVariableId) {
    override fun layoutIdFor(viewType: Int): Int = layoutId
    override fun extraAt(position: Int): Any? = extra
}
