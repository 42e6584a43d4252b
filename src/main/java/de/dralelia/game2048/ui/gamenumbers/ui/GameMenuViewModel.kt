/*
 * Turns menu presses into analytics events and UI actions. Each of close, continueGame, goHome,
 * restart and openSettings tracks its own GameEvent. It then posts the matching Action, wrapped in
 * a ConfigEditEvent, to the LiveData returned by getActions. trackGameplayMode only records an
 * event.
 */
package de.dralelia.game2048.ui.gamenumbers.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsProvider
import app.analytics.GameEvent
import app.analytics.GameEvents
import app.util.AnalyticsEventSource
import app.ui.effects.ConfigEditEvent

class GameMenuViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * When AnalyticsProvider has no tracker, the safe call skips tracking and the menu action is
     * still posted.
     */
    private fun trackEvent(event: AnalyticsEventSource) =
        AnalyticsProvider.getTracker()?.track(event.serialize())

    sealed class Action {
        data object Close : Action()
        data object Continue : Action()
        data object Home : Action()
        data object Restart : Action()
        data object Settings : Action()
    }

    /**
     * Each call replaces the current value. Setting value must happen on the main thread, as
     * LiveData requires.
     */
    private val actions = MutableLiveData<ConfigEditEvent<Action>>()
    fun getActions() = actions

    fun close() {
        trackEvent(GameEvent.ClosePauseEvent)
        actions.value = ConfigEditEvent(Action.Close)
    }

    fun continueGame() {
        trackEvent(GameEvent.ContinuePauseEvent)
        actions.value = ConfigEditEvent(Action.Continue)
    }

    fun goHome() {
        trackEvent(GameEvent.HomePauseEvent)
        actions.value = ConfigEditEvent(Action.Home)
    }

    fun restart() {
        trackEvent(GameEvent.RestartPauseEvent)
        actions.value = ConfigEditEvent(Action.Restart)
    }

    fun trackGameplayMode(gameplayMode: String) {
        trackEvent(GameEvents.GameplayMode(gameplayMode))
    }

    fun openSettings() {
        trackEvent(GameEvent.SettingsPauseEvent)
        actions.value = ConfigEditEvent(Action.Settings)
    }
}
