/*
 * Stores a daily-reward streak count and the last claim timestamp in a preferences DataStore,
 * exposing each as a Flow and writing each through a suspending edit. Both flows read the same
 * store, so writing either key makes both emit again. Callers share one process-wide instance
 * obtained from getInstance.
 */
package com.aldatra.core.dailyreward.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import datastore.createDataStore
import ui.extensions.FlowErrorHandling.handleError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class DailyRewardRepository private constructor(
    context: Context
) {
    private object Keys {
        val lastClaimTimestampKey = longPreferencesKey("last_claim_timestamp")
        val daysInRowKey = intPreferencesKey("days_in_row")
    }

    private val dataStore = context.createDataStore()

    // Read errors are passed to the shared flow error handler before mapping.
    val daysInRow: Flow<Int> = dataStore.data
        .catch { handleError(this, it) }
        .map {
            // With no stored value the streak reads as 1, so a fresh store reports a one-day
            // streak rather than zero.
            it[Keys.daysInRowKey] ?: 1
        }

    suspend fun setDaysInRow(days: Int) {
        dataStore.edit {
            it[Keys.daysInRowKey] = days
        }
    }

    val lastClaimTimestamp: Flow<Long> = dataStore.data
        .catch { handleError(this, it) }
        .map {
            // 0L stands for no stored claim yet.
            it[Keys.lastClaimTimestampKey] ?: 0L
        }

    suspend fun setLastClaimTimestamp(timestamp: Long) {
        dataStore.edit {
            it[Keys.lastClaimTimestampKey] = timestamp
        }
    }

    companion object {
        @Volatile
        private var instance: DailyRewardRepository? = null

        fun getInstance(context: Context): DailyRewardRepository {
            // The volatile read skips the lock once an instance exists, and the second check
            // inside synchronized stops two threads from each building one. Only the first
            // caller's context is used, and later contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: DailyRewardRepository(context).also { instance = it }
            }
        }
    }
}
