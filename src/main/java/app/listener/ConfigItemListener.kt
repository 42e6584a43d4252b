package app.listener

import app.config.model.LocalConfigItem

/**
 * Told when a row of the local debug config is tapped.
 */
interface ConfigItemListener {
    fun onConfigItemAction(localConfigItem: LocalConfigItem)
}
