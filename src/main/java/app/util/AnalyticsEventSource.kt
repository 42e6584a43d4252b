package app.util

import android.content.Context
import com.aldatra.analytics.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Anything that can be sent to an AnalyticsTracker as an AnalyticsEvent.
 */
interface AnalyticsEventSource {

    fun serialize(): AnalyticsEvent

    companion object {
        /**
         * Logs an app start (app_open) for the given context, as an opened app would.
         */
        fun sendStartEvent(context: Context) {
            FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.APP_OPEN, null)
        }
    }
}
