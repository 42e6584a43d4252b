/*
 * Exposes the one preferences DataStore named local_config, created lazily by the top-level
 * delegate, to callers outside this file.
 */
package app.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "local_config")

fun getLocalConfigDataStore(context: Context): DataStore<Preferences> = context.dataStore
