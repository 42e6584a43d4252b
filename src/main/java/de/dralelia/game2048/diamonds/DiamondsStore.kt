/*
 * Lazily creates one shared holder for the DataStore from the storage package, so every repository
 * call uses the same instance.
 */
package de.dralelia.game2048.diamonds

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import storage.dataStore

class DiamondsStore private constructor(context: Context) {

    val dataStore: DataStore<Preferences> = context.dataStore

    companion object {
        @Volatile
        private var instance: DiamondsStore? = null

        fun getInstance(context: Context): DiamondsStore {
            // Double-checked locking with @Volatile builds only one instance. Later calls ignore
            // their context and keep the first one's dataStore.
            return this.instance ?: synchronized(this) {
                this.instance ?: DiamondsStore(context).also {
                    this.instance = it
                }
            }
        }
    }
}
