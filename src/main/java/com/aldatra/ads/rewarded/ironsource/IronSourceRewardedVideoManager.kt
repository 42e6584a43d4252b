/*
 * Bridges the IronSource LevelPlay rewarded-video SDK to a single RewardedAdListener held by the
 * app. Construction registers this object as the SDK listener and turns on network-state tracking.
 * It initializes the SDK for rewarded video only when an app key is given. SDK callbacks are
 * logged and forwarded to the listener on the main dispatcher, each in a new coroutine scope, and
 * the reward callback also sends a rewarded-show analytics event. Availability checks and showing
 * go straight to the SDK.
 */
package com.aldatra.ads.rewarded.ironsource

import android.app.Activity
import com.aldatra.analytics.AnalyticsTracker
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import app.support.ActionEvent
import app.ads.RewardedAdListener
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class IronSourceRewardedVideoManager(
    activity: Activity,
    appKey: String?,
    private val adUnitId: String,
    private val analytics: AnalyticsTracker?
) : LevelPlayRewardedVideoListener {

    private var listener: RewardedAdListener? = null
    private var isLoading: Boolean = false

    init {
        Logger.log("AdsRewardedManager created")
        IronSource.setLevelPlayRewardedVideoListener(this)
        IronSource.shouldTrackNetworkState(activity, true)
        appKey?.let {
            IronSource.init(activity, it, IronSource.AD_UNIT.REWARDED_VIDEO)
        }
    }

    /**
     * Loaded is sent before the availability change inside the same coroutine, so listeners see
     * them in that order. The listener is read when the coroutine runs, so clearing it first drops
     * both.
     */
    private fun notifyAvailabilityChanged(available: Boolean) {
        isLoading = false
        Logger.log("onRewardedVideoAvailabilityChanged() before thread = ${Thread.currentThread().name}")
        CoroutineScope(Dispatchers.Main).launch {
            Logger.log("onRewardedVideoAvailabilityChanged() thread = ${Thread.currentThread().name}")
            if (available) {
                listener?.onRewardedAdLoaded()
            }
            listener?.onRewardedVideoAvailabilityChanged(available)
        }
        Logger.log("onRewardedVideoAvailabilityChanged() available = $available")
    }

    fun getListener(): RewardedAdListener? {
        return listener
    }

    /**
     * Asks the SDK on each call rather than reading a local flag.
     */
    fun isAdAvailable(): Boolean {
        return IronSource.isRewardedVideoAvailable()
    }

    fun loadAd() {
        Logger.log("loadAd() isLoaded before = ${isAdAvailable()}")
        isLoading = true
    }

    fun clearListener() {
        listener = null
    }

    fun setListener(listener: RewardedAdListener?) {
        this@IronSourceRewardedVideoManager.listener = listener
    }

    fun showAd(adUnit: String) {
        // When no ad is available the call is only logged, and the listener gets no failure
        // callback.
        if (isAdAvailable()) {
            IronSource.showRewardedVideo(adUnit)
        } else {
            Logger.log("The rewarded ad wasn't loaded yet.")
        }
    }

    override fun onAdAvailable(info: AdInfo?) {
        notifyAvailabilityChanged(true)
    }

    override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        Logger.log("onRewardedVideoAdClicked() placement = $placement")
    }

    override fun onAdClosed(info: AdInfo?) {
        Logger.log("onRewardedVideoAdClosed()")
        // The listener is reached on the main dispatcher, whatever thread the SDK called from.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onRewardedAdClosed()
        }
    }

    override fun onAdOpened(info: AdInfo?) {
        isLoading = false
        Logger.log("onRewardedVideoAdOpened()")
    }

    override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        Logger.log("onRewardedVideoAdRewarded() placement = $placement")
        CoroutineScope(Dispatchers.Main).launch {
            analytics?.track(ActionEvent.RewardedShow.serialize())
            // A null placement is passed on as an empty name.
            listener?.onRewardedVideoAdRewarded(placement?.placementName ?: "")
        }
    }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        isLoading = false
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onRewardedVideoAdShowFailed()
        }

        Logger.log("onRewardedVideoAdShowFailed() errorCode = $error")
    }

    override fun onAdUnavailable() {
        notifyAvailabilityChanged(false)
    }

}
