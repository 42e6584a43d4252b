/*
 * Analytics action events: each subclass fixes one ads Action, and serialize turns it into an
 * ACTION-type AnalyticsEvent named by the action's string, with empty properties and tags by
 * default.
 */
package app.support

import app.util.AnalyticsEventSource
import com.aldatra.ads.analytics.Action
import com.aldatra.analytics.AnalyticsEvent

sealed class ActionEvent(
    private val action: Action,
    private val properties: Map<String, Any> = emptyMap(),
    private val tags: Set<String> = emptySet()
) : AnalyticsEventSource {
    override fun serialize() = AnalyticsEvent(
        AnalyticsEvent.Type.ACTION, action.toString(), properties, tags
    )

    object RewardedShow : ActionEvent(com.aldatra.ads.analytics.Action.REWARDED_SHOW)

    object InterstitialShow : ActionEvent(com.aldatra.ads.analytics.Action.INTERSTITIAL_SHOW)
}
