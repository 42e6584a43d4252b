// Stand-in for the IronSource mediation SDK's IronSource entry point (not served here). Nothing is
// fetched: initialisation completes, a rewarded video is always available and, when shown, calls
// the listener's opened, rewarded (with the placement) and closed callbacks on the main thread; an
// interstitial is ready and opens and closes; banners are an empty view. After a shown ad the
// impression listeners get the shown unit.
package com.ironsource.mediationsdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

object IronSource {

    enum class AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private const val TAG = "IronSourceStandIn"
    private val main = Handler(Looper.getMainLooper())
    private val impressionListeners = mutableListOf<ImpressionDataListener>()
    private var rewardedListener: LevelPlayRewardedVideoListener? = null
    private var interstitialListener: LevelPlayInterstitialListener? = null

    @JvmStatic
    fun init(context: Context, appKey: String, listener: InitializationListener?) {
        Log.i(TAG, "init($appKey)")
        main.post { listener?.onInitializationComplete() }
    }

    @JvmStatic
    fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) {
        Log.i(TAG, "init($appKey, ${adUnits.joinToString()})")
        if (AD_UNIT.REWARDED_VIDEO in adUnits) main.post { rewardedListener?.onAdAvailable(AdInfo("rewarded_video")) }
        if (AD_UNIT.INTERSTITIAL in adUnits) main.post { interstitialListener?.onAdReady(AdInfo("interstitial")) }
    }

    @JvmStatic
    fun setMetaData(key: String, value: String) = Log.i(TAG, "setMetaData($key, $value)")

    @JvmStatic
    fun shouldTrackNetworkState(context: Context, track: Boolean) = Unit

    @JvmStatic
    fun onResume(activity: Activity) = Unit

    @JvmStatic
    fun onPause(activity: Activity) = Unit

    @JvmStatic
    fun launchTestSuite(context: Context) = Log.i(TAG, "launchTestSuite")

    @JvmStatic
    fun addImpressionDataListener(listener: ImpressionDataListener) {
        impressionListeners += listener
    }

    @JvmStatic
    fun removeImpressionDataListener(listener: ImpressionDataListener) {
        impressionListeners -= listener
    }

    @JvmStatic
    fun setLevelPlayRewardedVideoListener(listener: LevelPlayRewardedVideoListener?) {
        rewardedListener = listener
    }

    /**
     * Always true here, whereas the SDK reports true only once a rewarded video has loaded.
     */
    @JvmStatic
    fun isRewardedVideoAvailable() = true

    /**
     * No ad is shown here: opened, rewarded and closed fire together in one posted task, while in
     * the SDK they follow the ad as the user watches it.
     */
    @JvmStatic
    fun showRewardedVideo(placementName: String) {
        val info = AdInfo("rewarded_video")
        main.post {
            rewardedListener?.onAdOpened(info)
            rewardedListener?.onAdRewarded(Placement(placementName), info)
            rewardedListener?.onAdClosed(info)
            impressionListeners.toList().forEach { it.onImpressionSuccess(ImpressionData(info.adUnit)) }
        }
    }

    @JvmStatic
    fun setLevelPlayInterstitialListener(listener: LevelPlayInterstitialListener?) {
        interstitialListener = listener
    }

    @JvmStatic
    fun loadInterstitial() {
        main.post { interstitialListener?.onAdReady(AdInfo("interstitial")) }
    }

    @JvmStatic
    fun isInterstitialReady() = true

    @JvmStatic
    fun isInterstitialPlacementCapped(placementName: String) = false

    @JvmStatic
    fun showInterstitial(placementName: String) {
        val info = AdInfo("interstitial")
        main.post {
            interstitialListener?.onAdOpened(info)
            interstitialListener?.onAdShowSucceeded(info)
            interstitialListener?.onAdClosed(info)
            impressionListeners.toList().forEach { it.onImpressionSuccess(ImpressionData(info.adUnit)) }
        }
    }

    /**
     * The size is ignored here, whereas the SDK sizes the layout from it.
     */
    @JvmStatic
    fun createBanner(activity: Activity, size: ISBannerSize) = IronSourceBannerLayout(activity)

    @JvmStatic
    fun loadBanner(banner: IronSourceBannerLayout) = loadBanner(banner, "")

    @JvmStatic
    fun loadBanner(banner: IronSourceBannerLayout, placementName: String) {
        main.post { banner.listener?.onAdLoaded(AdInfo("banner")) }
    }

    /**
     * Does nothing here, whereas the SDK tears the banner down.
     */
    @JvmStatic
    fun destroyBanner(banner: IronSourceBannerLayout?) = Unit
}
