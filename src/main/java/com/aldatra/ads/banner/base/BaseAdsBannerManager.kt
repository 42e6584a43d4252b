/*
 * Base for banner managers: a lifecycle observer with no-op callbacks that holds a mutable
 * container, the banner interface and an adLoaded flag shared with subclasses. onCreate is final,
 * so subclasses do their work from onStart onward.
 */
package com.aldatra.ads.banner.base

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import bannerads.BannerAdsInterface
import com.bumptech.glide.f_2
import config.AdsConfig
import logging.Logger

abstract class BaseAdsBannerManager(
    var container: ViewGroup?,
    protected val managerInterface: BannerAdsInterface?,
) : DefaultLifecycleObserver {
    protected var adLoaded = false

    final override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    /**
     * Evaluated fresh on each call; with no banner interface the result is always false.
     */
    protected fun shouldShowAds(): Boolean {
        return managerInterface?.let {
            val shouldShowAds = f_2.u(it.isBannerEnabled(), it.getAdsState(), AdsConfig.current())
            Logger.debug()
            shouldShowAds
        } ?: false
    }

}
