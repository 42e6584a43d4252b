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
    val name: String
        get() = key

    val type: LocalDebugConfigParamType
        get() = paramType

    /** A boolean flag, which its row shows as a switch. */
    val isEnabled: Boolean
        get() = paramType == LocalDebugConfigParamType.BOOLEAN

    /** The boolean flag's value, as its switch shows it. */
    val isChecked: Boolean
        get() = value?.toBoolean() == true

    fun updateValue(newValue: String) {
        value = newValue
    }
}
