package listeners

import listitems.ListItemModel

/**
 * Taps on a row of the mode list: its best score (onItemClick) or the row itself (onItemLongClick).
 */
interface ListItemListener {

    fun onItemClick(item: ListItemModel)

    fun onItemLongClick(item: ListItemModel)
}
