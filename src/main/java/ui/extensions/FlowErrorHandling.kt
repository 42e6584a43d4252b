package ui.extensions

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

object FlowErrorHandling {

    /**
     * A store that can't be read gives empty preferences; any other error is rethrown.
     */
    suspend fun handleError(collector: FlowCollector<Preferences>, throwable: Throwable) {
        if (throwable is IOException) {
            collector.emit(emptyPreferences())
        } else {
            throw throwable
        }
    }
}
