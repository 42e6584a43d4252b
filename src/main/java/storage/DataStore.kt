package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The game's own preferences store ("game_2048"), one per process as DataStore requires.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "game_2048")
