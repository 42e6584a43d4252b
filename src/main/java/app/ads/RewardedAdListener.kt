package app.ads

import app.analytics.GameEvent

/**
 * What a rewarded-video manager reports; only availability and the reward must be handled.
 */
interface RewardedAdListener {

    fun onRewardedVideoAvailabilityChanged(available: Boolean)

    fun onRewardedVideoAdRewarded(placementName: String)

    fun onRewardedAdLoaded() {}

    fun onRewardedAdClosed() {}

    fun onRewardedVideoAdShowFailed() {}

    /** Where the listener's rewarded videos are shown; null when not named. */
    val adPlacement: GameEvent.AdPlacement?
        get() = null
}
