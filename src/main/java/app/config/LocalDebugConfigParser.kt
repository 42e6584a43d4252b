/*
 * Turns a local debug-config JSON document into a flat LocalConfigItemList of keys and parameter
 * types. parseConfig reads the top-level parameters object first, then the parameters object of
 * each entry in parameterGroups, in document order, and passes each through parseParameters.
 */
package app.config

import app.config.model.LocalConfigItem
import app.config.model.LocalConfigItemList
import com.aldatra.remoteconfig.localdebugconfig.model.LocalDebugConfigParamType
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object LocalDebugConfigParser {

    /**
     * A null object yields an empty list; a missing valueType, or a name that is not in
     * LocalDebugConfigParamType, makes the call throw.
     */
    private fun parseParameters(json: JsonObject?): ArrayList<LocalConfigItem> {
        val parametersList = arrayListOf<LocalConfigItem>()
        if (json != null) {
            json.entrySet().forEach { (key, value) ->
                parametersList.add(
                    LocalConfigItem(
                        key = key,
                        paramType = LocalDebugConfigParamType.valueOf(
                            value.asJsonObject.get("valueType").asString
                        ),
                    )
                )
            }
        }
        return parametersList
    }

    fun parseConfig(jsonString: String): LocalConfigItemList {
        val tree = JsonParser.parseString(jsonString)
        val config = tree.asJsonObject
        val items = arrayListOf<LocalConfigItem>()

        parseParameters(config.getAsJsonObject("parameters")).let { parameters ->
            items.addAll(parameters)
        }
        // Keys repeated across groups are kept, one item per occurrence.
        config.getAsJsonObject("parameterGroups")?.let {
            it.entrySet().forEach { (_, value) ->
                val groupParameters = value.asJsonObject.getAsJsonObject("parameters")
                parseParameters(groupParameters).let { parameters ->
                    items.addAll(parameters)
                }
            }
        }
        return LocalConfigItemList(items)
    }
}
