/*
 * Resolves typed configuration values, preferring a local debug override string over the value
 * Firebase Remote Config holds, and forwards fetch, override and sync requests. One process-wide
 * instance is created through getInstance. Its LocalDebugConfigManager is built only on first
 * access, from the Firebase app's application context, so Firebase must already be initialized
 * before any override or local-config call. Loading delegates to RemoteConfigManager.
 */
package com.aldatra.remoteconfig

import com.aldatra.remoteconfig.localdebugconfig.data.LocalDebugConfigManager
import com.aldatra.remoteconfig.localdebugconfig.model.LocalDebugConfigParamType
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FeatureFlagManager private constructor() {

    companion object {
        @Volatile
        private var instance: FeatureFlagManager? = null

        fun getInstance(): FeatureFlagManager =
            instance ?: synchronized(this) {
                instance ?: FeatureFlagManager().also { instance = it }
            }

        private fun createLocalDebugConfigManager(): LocalDebugConfigManager {
            val context = Firebase.app.applicationContext
            return LocalDebugConfigManager.getInstance(context)
        }
    }

    /**
     * Lazy, so Firebase.app is not read until an override method first needs the manager.
     */
    private val localDebugConfigLazy = lazy { createLocalDebugConfigManager() }

    val localDebugConfigManager: LocalDebugConfigManager
        get() = localDebugConfigLazy.value

    val remoteConfigManager = RemoteConfigManager()

    /**
     * Returns String for STRING and JSON, Long for NUMBER, Boolean for BOOLEAN. A local override
     * wins over the value Firebase holds.
     */
    fun getConfigValue(name: String, paramType: LocalDebugConfigParamType): Any {
        // A NUMBER override that doesn't parse, such as "12a", yields 0L. BOOLEAN yields true only
        // for "true" in any letter case.
        localDebugConfigManager.overriddenValue(name)?.let { value ->
            return when (paramType) {
                LocalDebugConfigParamType.NUMBER -> value.toLongOrNull() ?: 0L
                LocalDebugConfigParamType.BOOLEAN -> value.toBoolean()
                else -> value
            }
        }
        // Listing all four types with no else means a new enum entry won't compile until it gets a
        // branch here.
        return when (paramType) {
            LocalDebugConfigParamType.STRING -> Firebase.remoteConfig.getString(name)
            LocalDebugConfigParamType.JSON -> Firebase.remoteConfig.getString(name)
            LocalDebugConfigParamType.NUMBER -> Firebase.remoteConfig.getLong(name)
            LocalDebugConfigParamType.BOOLEAN -> Firebase.remoteConfig.getBoolean(name)
        }
    }

    fun observeLocalConfig() = localDebugConfigManager.configFlow

    /**
     * Each collection starts a new fetch and receives one result before the flow completes.
     */
    fun loadConfig(isDebug: Boolean): Flow<ConfigUpdateResult> =
        remoteConfigManager.fetchConfig(isDebug).map { it }

    suspend fun setConfigOverride(key: String, newValue: String) {
        localDebugConfigManager.overrideRemoteConfigValue(key, newValue)
    }

    suspend fun syncLocalConfig(forceReload: Boolean) {
        localDebugConfigManager.syncLocalDebugConfigCache(forceReload)
    }

}
