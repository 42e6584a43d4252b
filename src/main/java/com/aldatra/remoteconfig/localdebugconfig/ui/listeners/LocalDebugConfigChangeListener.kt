package com.aldatra.remoteconfig.localdebugconfig.ui.listeners

/**
 * Takes a value entered for a flag of the local debug config.
 */
interface LocalDebugConfigChangeListener {
    fun onConfigChanged(configName: String, configValue: String)
}
