/*
 * Keeps shared interstitial state and decides whether an ad may be shown. The placement comes from
 * an override or the config. canShowAd checks the config's interval and count, the ads-disabled
 * preference and the last placement. Resume and pause reset resumed, lastPlacement and adLoading.
 */
package com.aldatra.ads.fullscreen.base

import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import interstitialconfig.InterstitialConfig

import logging.Logger

import de.dralelia.game2048.helpers.PrefsHelper

abstract class BaseAdsInterstitialManager(val config: InterstitialConfig?) : DefaultLifecycleObserver {

    var adLoading = false
    var resumed = true
    var lastPlacement: String? = ""
    var placementOverride = ""

    open fun preload() {}

    /**
     * A non-empty override wins, then the config name, then an empty string.
     */
    val placement: String
        get() {
            return if (placementOverride.isNotEmpty()) {
                placementOverride
            } else {
                config?.placementName() ?: ""
            }
        }

    open fun tryShow() {

    }

    open fun show() {
        Logger.tag("BaseInterstitialManager").debug("show")
    }

    open fun isReady(): Boolean {
        return false
    }

    /**
     * Example: interval 3 with count 6 passes because 6 % 3 is 0, count 7 fails, and interval 0
     * always fails without dividing. The placement must also differ from lastPlacement; the logged
     * value is the equality before negation.
     */
    fun canShowAd(): Boolean {
        val shouldShow: Boolean
        if (config != null && !PrefsHelper.isAdsDisabled()) {
            shouldShow = config.let {
                val interval = it.interval()
                val count = it.count()
                interval > 0 && (count % interval) == 0
            }
            Logger.tag("BaseInterstitialManager").debug("canShowAd interval and count: $shouldShow")
            return shouldShow && !TextUtils.equals(lastPlacement, placement)
                .also {
                    Logger.tag("BaseInterstitialManager").debug("canShowAd: placement shown last: $it")
                }
        }
        return false
    }

    open fun setLoading(loading: Boolean) {
        this.adLoading = loading
        Logger.tag("BaseInterstitialManager").debug("setLoading: $loading")
    }

    /**
     * These are final no-ops, so subclasses can react only to resume and pause.
     */
    final override fun onCreate(owner: LifecycleOwner) {
    }

    final override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        // A null lastPlacement never equals the non-null placement, so it blocks nothing after a
        // resume.
        lastPlacement = null
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
        adLoading = false
    }

    final override fun onStop(owner: LifecycleOwner) {
    }

    final override fun onDestroy(owner: LifecycleOwner) {
    }
}
