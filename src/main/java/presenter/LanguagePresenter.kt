package presenter

import items.LanguageItem

/**
 * Handles a tap on a language row.
 */
interface LanguagePresenter {
    fun onLanguageItemClick(item: LanguageItem)

    fun releaseResources()
}
