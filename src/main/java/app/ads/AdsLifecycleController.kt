/*
 * Keeps one banner and one interstitial manager per activity, each swapped between a real and an
 * empty implementation according to IronSourceHelper.canShow for its own config. onCreate and
 * onResume (through refreshAds) re-evaluate both. A replaced object is torn down by calling its
 * lifecycle callbacks directly and is removed as an observer, and its successor is added as an
 * observer on the activity lifecycle. The public full-screen methods forward to whichever manager
 * is current and do nothing before onCreate has created one.
 */
package app.ads

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ads.interstitial.InterstitialAdManager
import config.BannerConfig
import admob.AdMobBannerAd
import com.aldatra.ads.R
import com.aldatra.ads.banner.BannerType
import com.aldatra.analytics.AnalyticsTracker
import banner.BannerAd
import banner.EmptyBannerAd
import ironsourcebanner.IronSourceBannerAd
import interstitial.AdCallback
import interstitial.AdConfig
import interstitial.BaseInterstitialManager
import interstitial.EmptyInterstitialManager

class AdsLifecycleController(
    private val countryKey: String?,
    private val activity: AppCompatActivity,
    private val adsFullScreenManager: AdConfig,
    private val adsConfig: BannerConfig?,
    private val adsActivity: AdsActivity,
    private val analyticsTracker: AnalyticsTracker?,
    adsCallback: AdCallback?
) : DefaultLifecycleObserver {
    private var fullScreenAd: BaseInterstitialManager? = null
    private var bannerAd: BannerAd? = null

    /**
     * Reports the current manager's isPreloadAllowed, and false while no manager exists yet.
     */
    val isFullScreenAdLoaded: Boolean
        get() = fullScreenAd?.isPreloadAllowed ?: false

    fun loadFullScreenAd(adUnit: String) {
        // Forwards to onAdUnitChanged on the current manager.
        fullScreenAd?.onAdUnitChanged(adUnit)
    }

    fun refreshAds() {
        updateFullScreenAd()
        updateBannerAd()
    }

    fun showFullScreenAd(adUnit: String) {
        // Calls setAdUnitOverride on the current manager.
        fullScreenAd?.setAdUnitOverride(adUnit)
    }

    fun resumeFullScreenAd() {
        // Forwards to showAd2 only while the full-screen config reports enabled; pauseFullScreenAd
        // gates onAdClosed2 the same way.
        if (adsFullScreenManager.isEnabled()) {
            fullScreenAd?.showAd2()
        }
    }

    fun pauseFullScreenAd() {
        if (adsFullScreenManager.isEnabled()) {
            fullScreenAd?.onAdClosed2()
        }
    }

    fun hideFullScreenAd() {
        // Calls startLoadAd2 on the current manager, with no enabled check.
        fullScreenAd?.startLoadAd2()
    }

    override fun onCreate(owner: LifecycleOwner) {
        updateFullScreenAd()
        updateBannerAd()
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshAds()
    }

    private fun updateBannerAd() {
        // The banner is re-evaluated only with a config present and while adsActivity reports not
        // active; otherwise the current banner stays untouched.
        if (adsConfig != null && !adsActivity.isActive()) {
            val canShow = IronSourceHelper.canShow(
                adsConfig.frequency(),
                adsConfig.countPageLaunches(),
                adsConfig.isSuppressed()
            )
            // An existing banner that matches the decision is kept; when showing is allowed, any
            // real banner is kept.
            if (!canShow && bannerAd is EmptyBannerAd) return
            if (canShow && bannerAd != null && bannerAd !is EmptyBannerAd) return

            // The replaced banner is driven through pause, stop and destroy by hand and stops
            // observing.
            bannerAd?.run {
                onPause(activity)
                onStop(activity)
                onDestroy(activity)
                activity.lifecycle.removeObserver(this)
            }

            val newAd = when {
                !canShow -> EmptyBannerAd()
                else -> {
                    // If the container is missing, an EmptyBannerAd is stored even though showing
                    // is allowed, so the next refresh does not hit the early return above and
                    // tries to build a real banner again.
                    val adView = activity.findViewById<ViewGroup>(R.id.bannerContainer)
                    if (adView != null) {
                        when (adsActivity.getBannerType()) {
                            BannerType.IRON_SOURCE -> IronSourceBannerAd(adView, adsConfig, activity, countryKey)
                            BannerType.ADMOB -> AdMobBannerAd(adView, adsConfig)
                        }
                    } else {
                        EmptyBannerAd()
                    }
                }
            }
            // Registering the new ad lets it receive the activity's later lifecycle callbacks.
            activity.lifecycle.addObserver(newAd)

            bannerAd = newAd
        }
    }

    private fun updateFullScreenAd() {
        val showAds = IronSourceHelper.canShow(
            adsFullScreenManager.frequency(),
            adsFullScreenManager.countPageLaunches(),
            adsFullScreenManager.isSuppressed()
        )
        if (!showAds && fullScreenAd is EmptyInterstitialManager) return
        // With frequency 3 and 6 page launches, canShow is true, so an existing
        // InterstitialAdManager is kept and nothing is rebuilt.
        if (showAds && fullScreenAd is InterstitialAdManager) return

        // The replaced manager gets pause and destroy but no onStop, and stops observing.
        fullScreenAd?.run {
            onPause(activity)
            onDestroy(activity)
            activity.lifecycle.removeObserver(this)
        }

        val newManager = when {
            !showAds -> EmptyInterstitialManager()
            else -> InterstitialAdManager(activity, countryKey, adsFullScreenManager, analyticsTracker, null)
        }
        activity.lifecycle.addObserver(newManager)

        fullScreenAd = newManager
    }
}
