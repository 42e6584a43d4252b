/*
 * Holds one FirebaseAnalytics handle for the app's boolean user properties. initialize must run
 * first: until then the property setters do nothing and AnalyticsProvider gives no tracker.
 */
package analytics

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics
import de.dralelia.game2048.helpers.analytics.base.BaseAnalytics

/**
 * Sets up Firebase Analytics and the tracker behind AnalyticsProvider, and keeps the user
 * properties the app reports.
 */
object AnalyticsManager {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun initialize(application: Application, isEnabled: Boolean) {
        val analytics = FirebaseAnalytics.getInstance(application)
        // With collection off the instance is still kept, so the setters below still call it.
        analytics.setAnalyticsCollectionEnabled(isEnabled)
        firebaseAnalytics = analytics
        AnalyticsProvider.setTracker(BaseAnalytics(analytics))
    }

    fun setFirstLaunch() = setUserProperty("first_launch", true)

    fun setNightMode(isNightMode: Boolean) = setUserProperty("night_mode", isNightMode)

    fun setTilesWithShadow(isTilesWithShadow: Boolean) = setUserProperty("tiles_with_shadow", isTilesWithShadow)

    private fun setUserProperty(name: String, value: Boolean) {
        // Firebase user properties are strings, so true goes as "true".
        firebaseAnalytics?.setUserProperty(name, value.toString())
    }
}
