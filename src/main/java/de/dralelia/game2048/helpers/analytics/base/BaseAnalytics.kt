package de.dralelia.game2048.helpers.analytics.base

import androidx.core.os.bundleOf
import com.aldatra.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's AnalyticsTracker: every screen, event and action goes to Firebase Analytics under its
 * name, with its payload as parameters, unless the event forbids the Firebase driver.
 */
class BaseAnalytics(private val firebaseAnalytics: FirebaseAnalytics) : AnalyticsTracker {

    override fun trackScreen(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>) =
        logEvent(name, payload, forbiddenDriverTypes)

    override fun trackEvent(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>) =
        logEvent(name, payload, forbiddenDriverTypes)

    override fun trackAction(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>) =
        logEvent(name, payload, forbiddenDriverTypes)

    private fun logEvent(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>) {
        if (DRIVER_TYPE in forbiddenDriverTypes) return
        firebaseAnalytics.logEvent(name, bundleOf(*payload.toList().toTypedArray()))
    }

    companion object {
        const val DRIVER_TYPE = "firebase"
    }
}
