/*
 * Decides when an interstitial may be shown on a lifecycle-observed page. It checks the
 * page-launch count against a configured frequency, and it requires that the current ad unit
 * differs from the one last recorded. Subclasses call startLoadAd and then onAdLoaded when the
 * load finishes; onAdLoaded calls showAd only while the page is resumed and either the config
 * allows showing on load or showAfterLoadAd was requested. With a null config, the config-backed
 * values fall back to null, empty, zero, false or a default state.
 */
package interstitial

import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads.AdSource
import com.aldatra.ads.fullscreen.model.PreloadInterstitialState
import logging.Logger

abstract class BaseInterstitialManager(private val config: AdConfig?) :
    DefaultLifecycleObserver {
    /**
     * Set by startLoadAd and cleared by onPause or after a show; it lets onAdLoaded show even when
     * the config does not allow showing on load.
     */
    private var showAfterLoadAd = false
    /**
     * Starts true, so a load that finishes before the first onResume can still show.
     */
    private var pageIsResumed = true

    private var lastAdUnit: String? = ""
    private var adUnitOverride = ""

    open fun onAdUnitChanged(adUnit: String) {
    }

    fun setAdUnitOverride(adUnitOverride: String) {
        this.adUnitOverride = adUnitOverride
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        pageIsResumed = true
        // getAdUnit never returns null, so after a resume canShowNextAd is always true until
        // rememberAdUnit runs again.
        lastAdUnit = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        pageIsResumed = false
        // Drops any pending show-after-load request, so a load that finishes later will not show
        // because of that earlier request.
        showAfterLoadAd = false
    }

    open fun onAdClosed() {}

    /**
     * @return true if the current ad unit is not the one last recorded
     */
    private val canShowNextAd: Boolean
        get() {
            // Example: if rememberAdUnit stored "a" and the override is now "b", this gives true;
            // if it is still "a", it gives false.
            val result = !TextUtils.equals(lastAdUnit, getAdUnit())
            Logger.instance.tag("BaseInterstitialManager").log("canShowNextAd = " + result)

            return result
        }

    private fun shouldShow(): Boolean {
        if (config == null) return false

        val interstitialFrequency = config.interstitialFrequency()
        val countPageLaunches = config.countPageLaunches()

        // Example: with frequency 3, launch counts 0, 3 and 6 pass and 4 fails; a frequency of
        // zero or less never passes, and the > 0 check runs first, so the modulo never divides by
        // zero.
        val needShow = interstitialFrequency > 0
                && countPageLaunches % interstitialFrequency == 0

        Logger.instance.tag("BaseInterstitialManager")
            .log("needShow $needShow InterstitialFrequency = $interstitialFrequency countPageLaunches = $countPageLaunches")
        return needShow
    }

    open fun showAd() {
        Logger.instance.tag("BaseInterstitialManager").log("showAd()")
    }

    open val isPreloadAllowed: Boolean
        get() = false

    val adSource: AdSource?
        get() {
            val config = config

            return config?.adSource()
        }

    val placements: List<*>
        get() {
            val placementsList = if (config != null) config.placements() else null

            // A null config or a null list from it gives an empty list, never null.
            return if (placementsList == null) emptyList<String>() else placementsList
        }

    protected val adKey: AdCallback?
        get() = null

    val loadLimit: Int
        get() {
            return if (config != null) config.loadLimit() else 0
        }

    open fun startLoadAd(showAfterLoadAd: Boolean = false) {
        this.showAfterLoadAd = showAfterLoadAd

        Logger.instance.tag("BaseInterstitialManager").log("startLoadAd() showAfterLoadAd = $showAfterLoadAd")
    }

    protected fun onAdRequested(callback: AdCallback) {
    }

    protected fun canShowAd(): Boolean {
        val config = config

        if (config == null || config.isAdsDisabled()) return false

        // Both checks must pass; because of short-circuiting, canShowNextAd (and its log line)
        // runs only when shouldShow is true.
        return shouldShow() && canShowNextAd
    }

    protected fun onAdLoaded() {
        val canShow =
            (config != null && config.canShowOnLoad()) || showAfterLoadAd

        Logger.instance.tag("BaseInterstitialManager")
            .log("onAdLoaded() canShow = $canShow pageIsResumed = $pageIsResumed")

        if (canShow && pageIsResumed) {
            showAd()

            // Cleared only after a show, so a load that could not show keeps the request for a
            // later onAdLoaded call.
            showAfterLoadAd = false
        }
    }

    /**
     * Records the current ad unit so that the next ad is only shown for a different one.
     */
    protected fun rememberAdUnit() {
        // Pairs with canShowNextAd to block a repeat show for the same ad unit.
        lastAdUnit = getAdUnit()
    }

    fun getAdUnit(): String {
        // A non-empty override takes precedence over the config's ad unit; setting it back to
        // empty restores the config value.
        if (adUnitOverride.length > 0) {
            return adUnitOverride
        }

        val config = config

        val adUnit = config?.adUnit()

        return if (adUnit == null || adUnit.isEmpty()) "" else adUnit
    }

    val preloadState: PreloadInterstitialState
        get() {
            val config = config

            if (config != null) {
                // A config that returns null falls back to DEFAULT, the same as a missing config.
                return config.preloadState() ?: PreloadInterstitialState.DEFAULT
            }

            return PreloadInterstitialState.DEFAULT
        }

    val isAdReady: Boolean
        get() = config != null && config.isAdReady()

    companion object
}
