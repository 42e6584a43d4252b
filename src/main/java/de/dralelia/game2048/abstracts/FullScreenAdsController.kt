package de.dralelia.game2048.abstracts

/**
 * A screen's full-screen ad, as the result screen pauses it.
 */
interface FullScreenAdsController {
    fun pauseFullScreenAd()
}
