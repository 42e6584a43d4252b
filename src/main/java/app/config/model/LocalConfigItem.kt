package app.config.model

import com.aldatra.remoteconfig.localdebugconfig.model.LocalDebugConfigParamType

/**
 * One flag of the local debug config; value is its local override, null while none is set.
 */
data class LocalConfigItem(
    val key: String,
    val paramType: LocalDebugConfigParamType,
    var value: String? = null,
) {
    fun updateValue(newValue: String) {
        value = newValue
    }
}
