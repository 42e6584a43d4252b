package listeners

import items.ResultItemModel

/**
 * Handles a tap on a shop row.
 */
interface ResultPresenter {
    fun onItemSelected(item: ResultItemModel)
}
