package presenter

import items.SettingItemModel

/**
 * Handles a tap on a settings row.
 */
interface SettingsPresenter {
    fun onItemClick(item: SettingItemModel)
}
