/*
 * Runs the splash-time startup work. Remote config loading and ad SDK setup run together on the IO
 * dispatcher, capped at four seconds, while Firebase Performance traces and analytics events
 * record timing and outcome. The loading StateFlow starts true and is set false in finishLoading
 * once loadData finishes, times out or fails, and StartActivity navigates on that change. The
 * persisted is_first_session flag decides which first-load events are sent and is cleared at the
 * end.
 */
package de.dralelia.game2048.ui.start

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ads.IronSourceHelper
import app.analytics.ActionEvent
import app.analytics.GameEvents
import com.aldatra.remoteconfig.ConfigUpdateResult
import com.aldatra.remoteconfig.FeatureFlagManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.ktx.performance
import de.dralelia.game2048.helpers.PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import analytics.AnalyticsManager
import analytics.AnalyticsProvider
import logging.Logger
import utils.isNetworkAvailable
import java.util.Locale

class StartViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Upper bound for the combined work in loadData. When it passes, pending work is cancelled
         * and a SplashTimeoutAction is tracked.
         */
        private const val LOADING_TIMEOUT_MILLIS = 4000L
    }

    private val featureFlags = FeatureFlagManager.getInstance()
    private val mutableLoading = MutableStateFlow(true)

    val loading = mutableLoading.asStateFlow()

    private val splashTrace = Firebase.performance.newTrace("splash_trace")
    private val remoteConfigTrace = Firebase.performance.newTrace("remote_config_trace")
    private val ironSourceInitTrace = Firebase.performance.newTrace("iron_source_init_trace")

    init {
        launchSession()
    }

    /**
     * Called only from loadData's finally block, so the flag is cleared and the splash trace
     * stopped even after a timeout or an error. A later session therefore never counts as first.
     */
    private fun finishLoading() {
        AnalyticsProvider.getTracker()?.track(ActionEvent.EndSplashAction.serialize())
        PrefsHelper.putBoolean("is_first_session", false)
        mutableLoading.value = false
        splashTrace.stop()
    }

    private fun initAdSdk() {
        IronSourceHelper.init(getApplication(), "YOUR_IRONSOURCE_APP_KEY")
    }

    private fun launchSession() {
        splashTrace.start()
        AnalyticsProvider.getTracker()?.track(ActionEvent.StartSplashAction.serialize())
        viewModelScope.launch(Dispatchers.IO) {
            loadData()
        }
    }

    private suspend fun loadData() {
        // Read once before finishLoading clears the flag, so every event below sees the same
        // value.
        val isFirstSession = PrefsHelper.getBoolean("is_first_session", true)
        try {
            withTimeout(LOADING_TIMEOUT_MILLIS) {
                remoteConfigTrace.start()
                ironSourceInitTrace.start()
                if (isFirstSession) {
                    AnalyticsProvider.getTracker()?.track(ActionEvent.RemoteConfigFirstLoadStartedAction.serialize())
                }
                // combine waits for each flow to emit before combining, and collect() returns only
                // after both flows complete. A config flow that never completes is ended by the
                // timeout. The combining lambda discards its values, since only completion
                // matters.
                combine(
                    featureFlags.loadConfig(isDebug = false).map { configUpdateResult ->
                        when (configUpdateResult) {
                            is ConfigUpdateResult.Failure -> {
                                if (isFirstSession) {
                                    AnalyticsProvider.getTracker()?.track(ActionEvent.RemoteConfigFirstLoadFailedAction.serialize())
                                }
                                configUpdateResult.exception?.let { FirebaseCrashlytics.getInstance().recordException(it) }
                            }

                            is ConfigUpdateResult.Success -> {
                                if (isFirstSession) {
                                    AnalyticsProvider.getTracker()?.track(ActionEvent.RemoteConfigFirstLoadSuccessAction.serialize())
                                }
                            }
                        }
                        // Runs on every emission of the config flow, whether it failed or
                        // succeeded.
                        remoteConfigTrace.stop()
                    },
                    flow {
                        initAdSdk()
                        ironSourceInitTrace.stop()
                        emit(Unit)
                    }) { _, _ -> }.collect()
            }
        } catch (_: TimeoutCancellationException) {
            AnalyticsProvider.getTracker()?.let { tracker ->
                val isNetworkAvailable = isNetworkAvailable(getApplication())
                val language = Locale.getDefault().language
                tracker.track(ActionEvent.SplashTimeoutAction(isNetworkAvailable, isFirstSession, language).serialize())
            }
        } finally {
            finishLoading()
        }
    }

    /**
     * Called from StartActivity.onResume, so it tracks an event on every resume, not only the
     * first.
     */
    fun trackSplashFinished() {
        AnalyticsProvider.getTracker()?.track(GameEvents.StartScreenShown.serialize())
    }

    /**
     * First launch is only ever set, never unset here. Night mode and tile shadow (default true)
     * are reported on each call.
     */
    fun updateFirstLaunchProperties(isFirstLaunch: Boolean) {
        Logger.log("updateFirstLaunchUserProperty: $isFirstLaunch")
        if (isFirstLaunch) {
            AnalyticsManager.setFirstLaunch()
        }
        AnalyticsManager.setNightMode(PrefsHelper.isNightMode())
        AnalyticsManager.setTilesWithShadow(isTilesWithShadow = PrefsHelper.getBoolean("is_tiles_with_shadow_selected", true))
    }

}
