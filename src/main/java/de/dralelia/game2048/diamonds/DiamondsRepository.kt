/*
 * Stores the player's diamond count as one integer preference in the DataStore from DiamondsStore.
 * Adding and removing happen inside edit transactions, so each read-modify-write is applied as a
 * unit. Reading returns a Flow that emits the count each time the preferences change. A missing
 * key counts as 0.
 */
package de.dralelia.game2048.diamonds

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import ui.extensions.FlowErrorHandling
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

object DiamondsRepository {

    private val diamondsKey = intPreferencesKey("diamonds")

    suspend fun addDiamonds(context: Context, diamonds: Int) {
        DiamondsStore.getInstance(context).dataStore.edit { currentState ->
            val currentDiamonds = currentState[diamondsKey] ?: 0
            // Not clamped, so a negative argument lowers the count.
            currentState[diamondsKey] = currentDiamonds + diamonds
        }
    }

    /**
     * Read errors go to FlowErrorHandling before mapping, and an absent value emits 0.
     */
    suspend fun getDiamonds(context: Context): Flow<Int> =
        DiamondsStore.getInstance(context).dataStore.data.catch { handle -> FlowErrorHandling.handleError(this, handle) }
            .map { preferences ->
                preferences[diamondsKey] ?: 0
            }

    suspend fun removeDiamonds(context: Context, diamonds: Int) {
        DiamondsStore.getInstance(context).dataStore.edit { currentState ->
            val currentDiamonds = currentState[diamondsKey] ?: 0
            // For example, holding 5 and removing 8 stores 0, not -3.
            val updatedDiamonds = (currentDiamonds - diamonds).coerceAtLeast(0)
            currentState[diamondsKey] = updatedDiamonds
        }
    }
}
