package base

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import analytics.AnalyticsProvider
import app.analytics.GameEvents
import app.ui.effects.ConfigEditEvent
import app.util.AnalyticsEventSource
import de.dralelia.game2048.billingRepository
import de.dralelia.game2048.helpers.analytics.monitoring.Screen
import de.dralelia.game2048.stateLiveDataOf
import navigation.NavCommand
import navigation.NavigateCommand
import navigation.NavigateUpCommand

/**
 * Base of the settings screens' view models: navigation steps for the screen (viewEvents),
 * analytics, billing, and reloading what is built from the app-wide state.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val navCommands = MutableLiveData<ConfigEditEvent<NavCommand>>()

    /** The screen this view model serves, tracked each time it is shown; null for none. */
    open fun getScreen(): Screen? = null

    fun viewEvents(): LiveData<ConfigEditEvent<NavCommand>> = navCommands

    fun navigate(direction: NavDirections) {
        navCommands.value = ConfigEditEvent(NavigateCommand(direction))
    }

    /** Back to the previous screen; from the first one the activity closes. */
    fun navigateUp() {
        navCommands.value = ConfigEditEvent(NavigateUpCommand)
    }

    fun trackEvent(event: AnalyticsEventSource) {
        AnalyticsProvider.getTracker()?.track(event.serialize())
    }

    fun trackScreen() {
        getScreen()?.let { trackEvent(GameEvents.ScreenShown(it)) }
    }

    fun billingRepository() = getApplication<Application>().billingRepository

    fun purchase(activity: Activity, productId: String) {
        billingRepository().launchPurchase(activity, productId)
    }

    /**
     * Emits the app-wide state again, so what is built from it is built anew.
     */
    fun loadData() {
        val state = getApplication<Application>().stateLiveDataOf<Any?>()
        state.value = state.value
    }

    /**
     * Drops a navigation step the screen has not taken.
     */
    fun release() {
        navCommands.value = null
    }
}
