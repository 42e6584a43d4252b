package analytics

import com.aldatra.analytics.AnalyticsTracker

/**
 * Hands out the app's tracker; null until AnalyticsManager.initialize has run.
 */
object AnalyticsProvider {

    private var tracker: AnalyticsTracker? = null

    fun getTracker(): AnalyticsTracker? = tracker

    fun setTracker(tracker: AnalyticsTracker) {
        this.tracker = tracker
    }
}
