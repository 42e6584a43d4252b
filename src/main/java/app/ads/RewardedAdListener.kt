package app.ads

/**
 * What a rewarded-video manager reports; only availability and the reward must be handled.
 */
interface RewardedAdListener {

    fun onRewardedVideoAvailabilityChanged(available: Boolean)

    fun onRewardedVideoAdRewarded(placementName: String)

    fun onRewardedAdLoaded() {}

    fun onRewardedAdClosed() {}

    fun onRewardedVideoAdShowFailed() {}
}
