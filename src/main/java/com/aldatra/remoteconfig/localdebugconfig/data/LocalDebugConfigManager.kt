/*
 * Keeps local override values for remote config flags, persisted through the repository and
 * mirrored in an in-memory snapshot so lookups can run without suspending. Only
 * syncLocalDebugConfigCache and overrideRemoteConfigValue fill that snapshot, so overriddenValue
 * returns null until one of them has run. A sync seeds the store from a bundled raw resource when
 * forced or when the stored list is empty.
 */
package com.aldatra.remoteconfig.localdebugconfig.data

import android.content.Context
import com.aldatra.remoteconfig.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import app.config.LocalDebugConfigParser
import app.config.model.LocalConfigItemList
import java.lang.ref.WeakReference

class LocalDebugConfigManager private constructor(
    context: Context,
    private val repository: LocalDebugConfigRepository,
) {
    /**
     * Held weakly, so if the context is gone the get()!! in loadRawConfig throws, which the catch
     * turns into an empty config.
     */
    private val contextRef = WeakReference(context)

    val configFlow: Flow<LocalConfigItemList>
        get() = repository.configFlow

    private var config: LocalConfigItemList? = null

    /**
     * The local value of a flag, or null while none is set or the cache isn't synced yet.
     */
    fun overriddenValue(key: String): String? = config?.items?.find { it.key == key }?.value

    private suspend fun loadRawConfig() {
        // Falls back to an empty config when the bundled resource can't be read or parsed
        val rawConfig = try {
            val stringConfig: String =
                contextRef.get()!!.resources.openRawResource(R.raw.remote_config_local)
                    .bufferedReader().use {
                        it.readText()
                    }
            LocalDebugConfigParser.parseConfig(stringConfig)
        } catch (e: Throwable) {
            repository.createEmptyConfig()
        }
        repository.saveLocalConfig(rawConfig)
    }

    /**
     * Only an item already in the stored list is changed; an unknown key leaves the list as it
     * was, but it is still saved and re-read.
     */
    suspend fun overrideRemoteConfigValue(key: String, value: String) {
        val repositoryConfig = repository.configFlow.first()

        repositoryConfig.items.find {
            it.key == key
        }?.updateValue(value)

        repository.saveLocalConfig(repositoryConfig)

        // Re-reads after the save so the snapshot matches what the store now emits.
        config = repository.configFlow.first()
    }

    suspend fun syncLocalDebugConfigCache(forceReload: Boolean) {
        if (forceReload) {
            loadRawConfig()
        } else {
            val repositoryConfig = repository.configFlow.first()

            // An empty stored list counts as never seeded, so a resource that yields no items is
            // read again on every non-forced sync.
            val isCacheLoadNeeded = repositoryConfig.items.isEmpty()

            if (isCacheLoadNeeded) {
                loadRawConfig()
            }
        }

        config = repository.configFlow.first()
    }

    companion object {
        @Volatile
        private var INSTANCE: LocalDebugConfigManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside stops two threads from both constructing.
         */
        fun getInstance(context: Context): LocalDebugConfigManager = INSTANCE ?: synchronized(this) {
            INSTANCE ?: LocalDebugConfigManager(
                context,
                LocalDebugConfigRepository.getInstance(context)
            ).also { INSTANCE = it }
        }
    }

}
