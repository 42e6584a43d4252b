/*
 * Runs IronSource interstitials under the base gating rules. Resume registers the listener and
 * passes the activity lifecycle to the SDK. tryShow either shows a ready ad or falls back to
 * setLoading, which sets the Mobile Ads app volume and requests an interstitial whenever none is
 * ready. preload reads a remote-config state to decide whether to trigger that load, using the
 * companion loadRequested flag that all instances share.
 */
package com.aldatra.ads.fullscreen.ironsource

import android.content.Context
import android.media.AudioManager

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import callbacks.InterstitialCallback

import com.aldatra.ads.fullscreen.base.BaseAdsInterstitialManager
import com.aldatra.ads.fullscreen.model.PreloadInterstitialState
import com.google.android.gms.ads.MobileAds
import com.google.firebase.ktx.Firebase
import com.ironsource.mediationsdk.IronSource

import com.google.firebase.remoteconfig.ktx.remoteConfig

import interstitialconfig.InterstitialConfig

import interstitiallistener.IronSourceInterstitialListener

import kotlin.reflect.KClass

import logging.Logger

import remoteconfig.remoteBoolean
import remoteconfig.remoteLong

class IronSourceAdsInterstitialManager(
    val activity: AppCompatActivity,
    devKey: String?,
    configuration: InterstitialConfig?,
    customListener: InterstitialCallback?
) : BaseAdsInterstitialManager(configuration) {

    val listener = IronSourceInterstitialListener(this, customListener)

    companion object {
        var loadRequested = false
    }

    init {
        Logger.log("IronSourceAdsInterstitialManager init")
        devKey?.let {
            // The SDK is set up for the interstitial unit only when a key is passed.
            IronSource.init(activity, it, IronSource.AD_UNIT.INTERSTITIAL)
        }
    }

    /**
     * Repeats the base state reset instead of calling super, then sets the listener before passing
     * resume to the SDK.
     */
    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        lastPlacement = null
        IronSource.setLevelPlayInterstitialListener(listener)
        IronSource.onResume(activity)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        IronSource.onPause(activity)
    }

    override fun preload() {
        // valueType is fixed to Long, so the remoteLong branch is taken. The value is matched
        // against each enum state, and a null config or an unmatched value falls back to DEFAULT.
        val preloadState = config?.let {
            // The remote value is read according to the requested type
            val valueType: KClass<*> = Long::class
            val remoteValue: Any? = when (valueType) {
                Boolean::class -> Firebase.remoteBoolean("preload_interstitial_state")
                Long::class -> Firebase.remoteLong("preload_interstitial_state")
                else -> Firebase.remoteConfig.getString("preload_interstitial_state")
            }
            (remoteValue as Long)
                .toInt().let { value ->
                    PreloadInterstitialState
                        .values()
                        .firstOrNull { it.state == value }
                }
        } ?: PreloadInterstitialState.DEFAULT

        // DEPENDS_ON_CURRENT_LOADING calls setLoading only if no load has been requested yet,
        // DEFAULT always calls it, and any other state does nothing.
        when (preloadState) {
            PreloadInterstitialState.DEPENDS_ON_CURRENT_LOADING -> {
                when (loadRequested) {
                    false -> {
                        Logger.log("preload: no load requested yet")
                        setLoading(false)
                    }

                    true -> {
                    }
                }
            }

            PreloadInterstitialState.DEFAULT -> {
                Logger.log("preload")
                setLoading(false)
            }

            else -> {
            }
        }
    }

    override fun show() {
        val isCapped = IronSource.isInterstitialPlacementCapped(placement)
        if (canShowAd()) IronSource.isInterstitialReady()
        Logger.log("show: capped = $isCapped")
        when {
            // Shows only when gating passes, an ad is ready and the placement is not capped;
            // otherwise it returns without showing.
            canShowAd() && IronSource.isInterstitialReady() && isCapped.not() -> {
                Logger.debug("showInterstitial: $placement")
                IronSource.showInterstitial(placement)
            }

            else -> return
        }
    }

    override fun tryShow() {
        canShowAd()
        Logger.log("tryShow")
        // A ready ad goes to show, which also checks capping. An unready ad on an uncapped
        // placement, or any case where gating fails, goes to setLoading(true). An unready ad on a
        // capped placement does nothing.
        when {
            canShowAd() && IronSource.isInterstitialReady() -> {
                show()
            }

            canShowAd() && IronSource.isInterstitialReady().not() -> {
                when (IronSource.isInterstitialPlacementCapped(placement)) {
                    true -> {

                    }

                    false -> {
                        setLoading(true)
                    }
                }
            }

            else -> {
                setLoading(true)
            }
        }
    }

    /**
     * The argument only sets the base flag; both true and false still request an interstitial when
     * none is ready.
     */
    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
        Logger.log("setLoading: $loading")
        try {
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            // Volume is 0.15 in normal ringer mode; any other mode, or a missing audio manager,
            // gives 0 and mutes the app.
            val volume =
                if (audioManager?.ringerMode == AudioManager.RINGER_MODE_NORMAL) 0.15f else 0f
            MobileAds.setAppVolume(volume)
            MobileAds.setAppMuted(volume == 0f)
        } catch (e: Exception) {
            // Volume setup failures are ignored
        }
        if (IronSource.isInterstitialReady().not()) {
            IronSource.loadInterstitial()
            // Set on every load request and read by preload in every instance.
            loadRequested = true
        }
    }

    override fun isReady(): Boolean {
        return IronSource.isInterstitialReady()
    }
}
