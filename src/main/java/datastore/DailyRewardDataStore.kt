package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for "daily_reward", as DataStore requires.
 */
private val Context.dailyRewardDataStore: DataStore<Preferences> by preferencesDataStore(name = "daily_reward")

fun Context.createDataStore(): DataStore<Preferences> = dailyRewardDataStore
