/*
 * Backs a screen that lists local debug config items, narrowed by a search query, and writes value
 * overrides through the shared FeatureFlagManager. Items come from the manager's local config
 * flow, and any item without a value is filled in with the manager's current value. A
 * MediatorLiveData pairs the latest item list with the latest query and recomputes the visible
 * list whenever either one changes. Boolean items are toggled directly. Number, JSON and string
 * items post an edit event instead, and the edited value returns through onConfigValueChanged.
 */
package com.aldatra.remoteconfig.localdebugconfig.ui

import android.app.Application
import android.text.Editable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.effects.ConfigEditEvent
import com.aldatra.remoteconfig.FeatureFlagManager
import com.aldatra.remoteconfig.localdebugconfig.model.LocalDebugConfigParamType
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.config.model.LocalConfigItem
import app.listener.ConfigItemListener

class LocalDebugConfigActivityViewModel(application: Application) : AndroidViewModel(application),
    ConfigItemListener {

    val editEvents: MutableLiveData<ConfigEditEvent<EditAction>> = MutableLiveData<ConfigEditEvent<EditAction>>()
    private val featureFlagManager: FeatureFlagManager = FeatureFlagManager.getInstance()
    private val configItems: LiveData<List<LocalConfigItem>> =
        featureFlagManager.observeLocalConfig()
            .map { config ->
                val items = config.items
                // Items without a local value show the manager's current value
                items.forEach { item ->
                    if (item.value == null) {
                        // This writes into the emitted item object itself rather than into a copy,
                        // so the filled-in string stays on that item afterwards.
                        item.value = featureFlagManager.getConfigValue(
                            item.name,
                            item.type,
                        ).toString()
                    }
                }
                items
            }
            .asLiveData()
    private val filterQuery = MutableLiveData<String>()
    val filteredItems = MediatorLiveData<List<LocalConfigItem>>()

    init {
        // Each source reads the other's latest value. If the query changes before any items have
        // arrived, the visible list becomes empty.
        filteredItems.addSource(
            configItems,
            ::onItemsChanged,
        )
        filteredItems.addSource(
            filterQuery,
            ::onFilterChanged,
        )
    }

    private fun onItemsChanged(list: List<LocalConfigItem>?) {
        val query = filterQuery.value

        filteredItems.value = filterItems(
            list = list,
            query = query,
        )
    }

    private fun onFilterChanged(query: String?) {
        val list = configItems.value

        filteredItems.value = filterItems(
            list = list,
            query = query,
        )
    }

    /**
     * A null or blank query returns the whole list, and a null list yields an empty list. For
     * example, the query "dark" matches the name "enableDarkMode" because the match ignores case.
     */
    private fun filterItems(
        list: List<LocalConfigItem>?,
        query: String?,
    ): List<LocalConfigItem> = if (list != null && query != null && query.isNotBlank()) {
        list.filter { item ->
            item.name.contains(
                other = query,
                ignoreCase = true,
            )
        }
    } else {
        list ?: emptyList()
    }

    private fun toggleBoolean(item: LocalConfigItem) {
        // The override is the string of the inverted flag, so a checked item writes "false".
        updateValue(
            configName = item.name,
            configValue = (!item.isChecked).toString(),
        )
    }

    private fun updateValue(configName: String, configValue: String) {
        // The write runs in viewModelScope, so it is tied to this view model's lifetime. It does
        // not touch the visible list directly.
        viewModelScope.launch {
            featureFlagManager.setConfigOverride(
                key = configName,
                newValue = configValue,
            )
        }
    }

    override fun onConfigItemAction(localConfigItem: LocalConfigItem) {
        // Only BOOLEAN items change a value here. The other three types only emit an EditAction
        // that carries the item.
        when (localConfigItem.type) {
            LocalDebugConfigParamType.BOOLEAN -> {
                toggleBoolean(localConfigItem)
            }

            LocalDebugConfigParamType.NUMBER -> {
                editEvents.value = ConfigEditEvent(
                    EditAction.NumberEdit(
                        item = localConfigItem,
                    ),
                )
            }

            LocalDebugConfigParamType.JSON -> {
                editEvents.value = ConfigEditEvent(
                    EditAction.JsonEdit(
                        item = localConfigItem,
                    ),
                )
            }

            LocalDebugConfigParamType.STRING -> {
                editEvents.value = ConfigEditEvent(
                    EditAction.StringEdit(
                        item = localConfigItem,
                    ),
                )
            }
        }
    }

    fun onConfigValueChanged(
        configName: String,
        configValue: String,
    ) {
        updateValue(
            configName = configName,
            configValue = configValue,
        )
    }

    fun forceDefaults() {
        viewModelScope.launch {
            // This passes forceReload = true. Like updateValue, it runs in viewModelScope.
            featureFlagManager.syncLocalConfig(forceReload = true)
        }
    }

    fun onSearchTextChanged(s: Editable) {
        filterQuery.value = s.toString()
    }

    /**
     * Each subtype records which kind of item was tapped, so whoever observes editEvents can
     * choose how to edit it.
     */
    sealed class EditAction(val item: LocalConfigItem) {
        class JsonEdit(item: LocalConfigItem) : EditAction(item)
        class NumberEdit(item: LocalConfigItem) : EditAction(item)
        class StringEdit(item: LocalConfigItem) : EditAction(item)
    }
}
