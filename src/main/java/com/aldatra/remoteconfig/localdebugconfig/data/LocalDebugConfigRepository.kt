/*
 * Stores the whole override list as one Gson JSON string under a single preferences key in a
 * DataStore, and exposes it as a flow decoded on each emission. A missing key decodes to an empty
 * list rather than null.
 */
package com.aldatra.remoteconfig.localdebugconfig.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import app.config.getLocalConfigDataStore
import app.config.model.LocalConfigItemList
import ui.extensions.FlowErrorHandling

class LocalDebugConfigRepository private constructor(context: Context) {

    private object ConfigKey {
        val CONFIG_KEY = stringPreferencesKey("config")
    }

    private val dataStore = getLocalConfigDataStore(context)

    val configFlow: Flow<LocalConfigItemList> = dataStore.data
        .catch {
            FlowErrorHandling.handleError(this, it)
        }
        .map { preferences ->
            val item = preferences[ConfigKey.CONFIG_KEY]

            if (item != null) {
                Gson().fromJson(item, LocalConfigItemList::class.java)
            } else {
                createEmptyConfig()
            }
        }

    suspend fun saveLocalConfig(config: LocalConfigItemList) {
        // Each save rewrites the full serialized list, so callers pass the complete config, not
        // single entries.
        dataStore.edit { preferences ->
            preferences[ConfigKey.CONFIG_KEY] = Gson().toJson(config)
        }
    }

    fun createEmptyConfig() = LocalConfigItemList(emptyList())

    companion object {
        @Volatile
        private var INSTANCE: LocalDebugConfigRepository? = null

        fun getInstance(context: Context): LocalDebugConfigRepository = INSTANCE ?: synchronized(this) {
            INSTANCE
                ?: LocalDebugConfigRepository(context).also { INSTANCE = it }
        }
    }

}
