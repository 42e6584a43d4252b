/*
 * Binds RecyclerView rows through data binding. onCreateViewHolder inflates the layout a subclass
 * picks for the view type and wraps it through the overridable createViewHolder. onBindViewHolder
 * passes to bindHolder, which sends the holder the list item and the extra for that position. The
 * holder writes both into the binding variables whose ids were given at construction.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of one adapter are of one type, which its diff callback compares.
 */
@Suppress("UNCHECKED_CAST")
abstract class BindingListAdapter constructor(
    diffCallback: DiffUtil.ItemCallback<*>,
    private val itemVariableId: Int,
    private val extraVariableId: Int
) : ListAdapter<Any, BindingListAdapter.BindingViewHolder>(diffCallback as DiffUtil.ItemCallback<Any>) {

    /**
     * Each view type maps to a layout resource, which is inflated with data binding.
     */
    protected abstract fun layoutIdFor(viewType: Int): Int
    abstract fun extraAt(position: Int): Any?

    open fun createViewHolder(binding: ViewDataBinding): BindingViewHolder {
        return BindingViewHolder(binding, itemVariableId, extraVariableId)
    }

    open fun bindHolder(holder: BindingViewHolder, position: Int) {
        // The row gets its list item plus the extra that extraAt returns for the same position.
        holder.bind(getItem(position), extraAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // With attachToRoot false, RecyclerView adds the row itself. The non-null assertion throws
        // if the layout is not a data binding layout.
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                layoutInflater,
                layoutIdFor(viewType),
                parent,
                false
            )!!
        return createViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    open class BindingViewHolder constructor(
        private val binding: ViewDataBinding,
        private val itemVariableId: Int,
        private val extraVariableId: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            setup()
        }

        protected fun setup() {}

        open fun bind(item: Any?, extra: Any?) {
            binding.setVariable(itemVariableId, item)
            // A null extra skips the call, so the extra variable is left as it was rather than set
            // to null.
            if (extra != null) binding.setVariable(extraVariableId, extra)
            // Bindings are applied at once, not on the next frame, so the row's views are current
            // before RecyclerView lays them out.
            binding.executePendingBindings()
        }
    }
}
