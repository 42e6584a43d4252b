/*
 * Wraps a Firebase Remote Config fetch-and-activate in a cold flow that emits one success or
 * failure result and then closes. Each collection reapplies the minimum fetch interval and the XML
 * defaults before fetching. The completion listener sends the outcome and closes the channel,
 * which ends the awaitClose suspension.
 */
package com.aldatra.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import logging.Logger
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class RemoteConfigManager {

    fun fetchConfig(isDebug: Boolean): Flow<ConfigUpdateResult> = callbackFlow {
        val remoteConfig = Firebase.remoteConfig
        // Fetch on every call in debug mode, otherwise at most once per hour
        val minFetchIntervalSeconds = if (isDebug) 0L else 3600L
        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                setMinimumFetchIntervalInSeconds(minFetchIntervalSeconds)
            }
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task -> handleFetchResult(task) }
        // Keeps the producer open until handleFetchResult closes it or the collector cancels.
        // Without it, callbackFlow throws when the block returns.
        awaitClose()
    }

    private fun ProducerScope<ConfigUpdateResult>.handleFetchResult(task: Task<Boolean>) {
        if (task.isSuccessful) {
            // True when fetched values were activated; here it is only logged.
            val updated = task.result
            Logger.log("Config params updated: $updated")
            trySend(ConfigUpdateResult.Success)
        } else {
            Logger.log("Config params updated: error")
            trySend(ConfigUpdateResult.Failure(task.exception))
        }
        // Closing after the single send completes the flow for the collector.
        close()
    }
}
