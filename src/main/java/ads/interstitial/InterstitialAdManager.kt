/*
 * Connects the IronSource LevelPlay interstitial SDK to BaseInterstitialManager. The init block
 * starts the SDK and requests an ad, and onResume registers the listener. SDK callbacks then
 * update the shared loading flag and forward to the base hooks. showAd and showOrLoadAndShow check
 * canShowAd, SDK readiness and placement capping. When no SDK ad is ready, they fall back to
 * showRandomCached, which passes a random cached ad unit to adSource under a cooldown. The loading
 * flag and last-shown time live in the companion object, so every instance shares them.
 */
package ads.interstitial

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.logging.Logger
import app.support.ActionEvent
import com.aldatra.ads.fullscreen.model.PreloadInterstitialState
import com.aldatra.analytics.AnalyticsTracker
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import interstitial.AdCallback
import interstitial.AdConfig
import interstitial.BaseInterstitialManager

class InterstitialAdManager(
    private val activity: AppCompatActivity,
    appKey: String?,
    config: AdConfig?,
    analytics: AnalyticsTracker?,
    callback: AdCallback?,
) : BaseInterstitialManager(config) {

    /**
     * Every callback except onAdShowSucceeded ends in onAdFinished, so the base class hears about
     * each load, show, click or close outcome.
     */
    private val listener = object : LevelPlayInterstitialListener {
        override fun onAdReady(adInfo: AdInfo?) {
            Logger.log("onInterstitialAdReady()")
            // The flag is cleared even when the activity is below CREATED, so a later
            // DEPENDS_ON_CURRENT_LOADING preload is not blocked forever.
            isLoading = false
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                notifyAdReady()
                onAdFinished()
            }
        }

        override fun onAdLoadFailed(error: IronSourceError?) {
            Logger.log("onInterstitialAdLoadFailed() error = $error")
            isLoading = false
            onAdFinished()
        }

        override fun onAdOpened(adInfo: AdInfo?) {
            Logger.log("onInterstitialAdOpened()")
            // The show is tracked before the lifecycle check, so it is recorded even when
            // notifyAdShown is skipped.
            analytics?.track(ActionEvent.InterstitialShow.serialize())
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                notifyAdShown()
            }
            onAdFinished()
        }

        override fun onAdShowSucceeded(adInfo: AdInfo?) {
            Logger.log("onInterstitialAdShowSucceeded()")
        }

        override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
            Logger.log("onInterstitialAdShowFailed() error = $error")
            onAdFinished()
        }

        override fun onAdClicked(adInfo: AdInfo?) {
            Logger.log("onInterstitialAdClicked()")
            onAdFinished()
        }

        override fun onAdClosed(adInfo: AdInfo?) {
            Logger.log("onInterstitialAdClosed()")
            onAdFinished()
        }
    }

    init {
        Logger.log("AdsInterstitialManager created")
        // With a null appKey, the SDK is not initialized, no ad is requested, and callback goes
        // unused here.
        appKey?.let {
            IronSource.init(activity, it, IronSource.AD_UNIT.INTERSTITIAL)
            onAdRequested(callback)
        }
    }

    companion object {
        /**
         * These are shared across instances: a load started by one manager suppresses dependent
         * preloads in another, and the cooldown spans them all.
         */
        private var isLoading = false
        private var lastShownTime: Long = 0
    }

    private fun notifyAdReady() {
        onAdLoaded()
    }

    private fun notifyAdShown() {
        rememberAdUnit()
    }

    override fun isPreloadAllowed(): Boolean = IronSource.isInterstitialReady()

    private fun preloadInterstitial(adUnit: String) {
        Logger.log("preloadInterstitial() adUnit = $adUnit")
        startLoadAd(false)
    }

    override fun onAdUnitChanged(adUnit: String) {
        // DEFAULT always preloads; DEPENDS_ON_CURRENT_LOADING preloads only when no load is marked
        // in flight.
        when (preloadState) {
            PreloadInterstitialState.DEFAULT -> {
                preloadInterstitial(adUnit)
            }

            PreloadInterstitialState.DEPENDS_ON_CURRENT_LOADING -> {
                if (!isLoading) {
                    preloadInterstitial(adUnit)
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        IronSource.onPause(activity)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The listener is set again on every resume, before the SDK's own onResume.
        IronSource.setLevelPlayInterstitialListener(listener)
        IronSource.onResume(activity)
    }

    override fun showAd() {
        // isReadyToShow is only logged; the branch below repeats the checks, preferring the SDK ad
        // and otherwise trying a cached unit.
        val isPlacementCapped = IronSource.isInterstitialPlacementCapped(adUnit)
        val isReadyToShow = canShowAd() && IronSource.isInterstitialReady() && !isPlacementCapped
        Logger.log("showAd() isReadyToShow = $isReadyToShow")

        if (canShowAd() && !isPlacementCapped) {
            when {
                IronSource.isInterstitialReady() -> {
                    Logger.log("showAd() showInterstitial")
                    IronSource.showInterstitial(adUnit)
                }

                else -> {
                    showRandomCached()
                }
            }
        }
    }

    override fun showOrLoadAndShow() {
        Logger.log("showOrLoadAndShow() isNeedShow = ${canShowAd()}")
        // If canShowAd holds but the SDK ad is not ready and the placement is capped, nothing
        // happens; if canShowAd is false, a load is started with show=true.
        when {
            canShowAd() && IronSource.isInterstitialReady() -> {
                showAd()
            }

            canShowAd() && !IronSource.isInterstitialReady() -> {
                when {
                    !IronSource.isInterstitialPlacementCapped(adUnit) -> {
                        // If a cached unit was shown, the load runs with show=false as a preload;
                        // otherwise it runs with show=true.
                        startLoadAd(!showRandomCached())
                    }
                }
            }

            else -> {
                startLoadAd(true)
            }
        }
    }

    override fun startLoadAd(show: Boolean) {
        super.startLoadAd(show)
        Logger.log("startLoadAd()")
        // super.startLoadAd always runs, but the SDK load is requested and isLoading set only when
        // no ad is already ready.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial()
            isLoading = true
        }
    }

    private fun showRandomCached(): Boolean {
        val adUnits = cachedAdUnits
        // This returns true only when adSource was actually invoked, which also starts a new
        // cooldown.
        if (isAdReady() && adUnits.isNotEmpty()) {
            adSource?.let { source ->
                if (!isCooldownActive()) {
                    lastShownTime = System.currentTimeMillis()
                    source(adUnits.random())
                    return true
                }
            }
        }
        return false
    }

    // loadLimit is given in minutes
    private fun isCooldownActive(): Boolean {
        // For loadLimit 2 the window is 120000 ms: 90000 ms after a show the cooldown is active,
        // and at exactly 120000 ms it is not. A zero lastShownTime means nothing was shown yet.
        val loadLimitMillis = loadLimit * 60 * 1000
        return lastShownTime != 0L && loadLimitMillis > System.currentTimeMillis() - lastShownTime
    }
}
