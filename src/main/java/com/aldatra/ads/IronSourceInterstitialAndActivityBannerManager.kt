/*
 * Keeps one interstitial manager and one banner manager for the activity in step with whether ads
 * should show, and rebuilds either one when that answer changes. On create and again on each
 * resume, it gets a decision from f_2.u for each ad kind. It then keeps the current manager, or
 * swaps it for an empty one or an IronSource-backed one. Each new manager is registered as its own
 * lifecycle observer on the activity, and isInterstitialReady reads whichever interstitial manager
 * is current.
 */
package com.aldatra.ads

import adscommon.AdsActivityInterface
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import bannerads.BannerAdsInterface
import com.aldatra.ads.banner.BannerType
import com.aldatra.ads.banner.admob.AdmobBannerManager
import com.aldatra.ads.banner.base.BaseAdsBannerManager
import com.aldatra.ads.banner.base.EmptyAdsBannerManager
import com.aldatra.ads.banner.ironsource.IronSourceBannerManager
import com.aldatra.ads.fullscreen.base.BaseAdsInterstitialManager
import com.aldatra.ads.fullscreen.base.EmptyAdsInterstitialManager
import com.aldatra.ads.fullscreen.ironsource.IronSourceAdsInterstitialManager
import com.bumptech.glide.f_2
import config.AdsConfig
import de.dralelia.game2048.R
import fullscreenads.AdsFullScreenManagerInterface
import interstitial.InterstitialCallback

@Suppress("unused")
class IronSourceInterstitialAndActivityBannerManager(
    private val activity: AppCompatActivity,
    private val adsFullScreenManagerInterface: AdsFullScreenManagerInterface,
    private val bannerInterface: BannerAdsInterface?,
    private val adsActivityInterface: AdsActivityInterface,
    private val interstitialCallback: InterstitialCallback?
) : DefaultLifecycleObserver {

    /**
     * Null only until the first update has run; after that it holds an empty or a live manager
     * that is also registered on the activity lifecycle.
     */
    private var interstitialManager: BaseAdsInterstitialManager? = null
    private var bannerManager: BaseAdsBannerManager? = null

    private val placementId = "YOUR_IRONSOURCE_APP_KEY"

    override fun onCreate(owner: LifecycleOwner) {
        updateInterstitial()
        updateBanner()
    }

    override fun onStart(owner: LifecycleOwner) {}

    /**
     * Running both updates again on every resume lets a change in the enabled flags or ads state
     * take effect when the user returns to the activity.
     */
    override fun onResume(owner: LifecycleOwner) {
        updateInterstitial()
        updateBanner()
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    private fun updateBanner() {
        // Without a banner interface, no banner manager is ever created and the field stays null.
        val bannerInterface = bannerInterface ?: return
        val shouldShowAds = f_2.u(bannerInterface.isBannerEnabled(), bannerInterface.getAdsState(), AdsConfig.current())
        if (!shouldShowAds && bannerManager is EmptyAdsBannerManager) {
            return
        }
        // While ads are on, a real manager that already exists is kept.
        if (shouldShowAds && bannerManager != null && bannerManager !is EmptyAdsBannerManager) {
            return
        }
        // The replaced manager is torn down in pause, stop, destroy order and stops observing
        // before the new one is built.
        bannerManager?.onPause(activity)
        bannerManager?.onStop(activity)
        bannerManager?.onDestroy(activity)
        // Removing an observer dispatches no lifecycle events, which is why the teardown calls
        // above are made by hand.
        bannerManager?.let { activity.lifecycle.removeObserver(it) }
        val bannerManager = if (!shouldShowAds) {
            EmptyAdsBannerManager()
        } else {
            // If the layout has no view with this id, the branch falls back to an empty manager,
            // so the field is never left null here.
            val container = activity.findViewById<ViewGroup>(R.id.adView)
            container?.let {
                val bannerType = BannerType.IRON_SOURCE
                when (bannerType) {
                    BannerType.IRON_SOURCE -> IronSourceBannerManager(it, bannerInterface, activity, placementId)
                    BannerType.ADMOB -> AdmobBannerManager(it, bannerInterface)
                }
            } ?: EmptyAdsBannerManager()
        }
        // When it is added while the activity is already resumed, the observer is moved up to the
        // current state, so the new manager gets onCreate, onStart and onResume at once and can
        // begin loading.
        activity.lifecycle.addObserver(bannerManager)
        this.bannerManager = bannerManager
    }

    private fun updateInterstitial() {
        val shouldShowAds = f_2.u(adsFullScreenManagerInterface.isInterstitialEnabled(), adsFullScreenManagerInterface.getAdsState(), AdsConfig.current())
        if (!shouldShowAds && interstitialManager is EmptyAdsInterstitialManager) {
            return
        }
        // Ads on and an IronSource manager already present: it is kept, so its loaded state
        // survives repeated resumes.
        if (shouldShowAds && interstitialManager is IronSourceAdsInterstitialManager) {
            return
        }
        // Teardown runs before the replacement is built, so the old and new managers never observe
        // the activity at the same time.
        interstitialManager?.onPause(activity)
        interstitialManager?.onDestroy(activity)
        interstitialManager?.let { activity.lifecycle.removeObserver(it) }
        val interstitialManager =
            if (!shouldShowAds) {
                EmptyAdsInterstitialManager()
            } else {
                IronSourceAdsInterstitialManager(activity, placementId, adsFullScreenManagerInterface, interstitialCallback)
            }
        activity.lifecycle.addObserver(interstitialManager)
        this.interstitialManager = interstitialManager
    }

    fun isInterstitialReady(): Boolean {
        // False until the first update has run, and whenever the current manager reports that it
        // is not ready.
        return interstitialManager?.isReady() ?: false
    }

}
