package interstitialconfig

/**
 * What an interstitial manager asks its host: the placement, and the count and interval of the
 * frequency rule.
 */
interface InterstitialConfig {

    fun placementName(): String?

    fun interval(): Int

    fun count(): Int
}
