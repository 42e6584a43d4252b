package dialog

import androidx.appcompat.app.AppCompatDialogFragment
import analytics.AnalyticsProvider
import app.analytics.GameEvents
import de.dralelia.game2048.helpers.analytics.monitoring.Screen

/**
 * Base of the app's dialogs: they log the screen they show.
 */
abstract class BaseDialog : AppCompatDialogFragment() {

    fun logScreen(screen: Screen) {
        AnalyticsProvider.getTracker()?.track(GameEvents.ScreenShown(screen).serialize())
    }
}
