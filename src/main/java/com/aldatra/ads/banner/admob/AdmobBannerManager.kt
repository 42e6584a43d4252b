/*
 * Shows an AdMob anchored adaptive banner inside a container view, driven by lifecycle events.
 * onStart decides whether ads should show, builds and sizes an AdView the first time, adds it to
 * the empty container and starts a load. The listener sets adLoaded on success; on failure, while
 * ads are still wanted, it retries through a main-thread handler after three seconds. onPause and
 * onResume pass through to the AdView, onStop cancels any pending retry, and onDestroy empties the
 * container and destroys the view.
 */
package com.aldatra.ads.banner.admob

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import bannerads.BannerAdsInterface
import com.aldatra.ads.banner.base.BaseAdsBannerManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import logging.Logger

class AdmobBannerManager(
    container: ViewGroup?,
    managerInterface: BannerAdsInterface
) : BaseAdsBannerManager(container, managerInterface) {

    private val adRequest = AdRequest.Builder().build()
    /**
     * Uses the main looper, so retries posted from the listener run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var adView: AdView? = null

    override fun onResume(owner: LifecycleOwner) {
        Logger.debug(shouldShowAds())
        adView?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.debug(shouldShowAds())
        adView?.pause()
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.debug()
        handler.removeCallbacks(loadAdRunnable)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.debug(shouldShowAds())
        // Resetting adLoaded and nulling container means any later onStart on this instance skips
        // building a view and starts no load.
        adLoaded = false
        Logger.debug(container?.childCount ?: "")
        container?.run {
            removeAllViews()
            Logger.debug(childCount)
            container = null
        }
        adView?.apply {
            destroy()
            adView = null
        }
    }

    private val adListener = object : AdListener() {

        override fun onAdLoaded() {
            Logger.debug()
            handler.removeCallbacks(loadAdRunnable)
            adLoaded = true
        }

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.debug(shouldShowAds())
            adLoaded = false
            if (shouldShowAds()) {
                handler.removeCallbacks(loadAdRunnable)
                // Removing before posting keeps at most one retry queued; for example, three
                // failures in a row still leave a single run pending 3000 ms after the last one.
                handler.postDelayed(loadAdRunnable, 3000L)
            }
        }
    }

    private val loadAdRunnable = Runnable {
        val ads = adView
        // Checked again at run time, because during the delay ads may have been turned off, the
        // view destroyed, or a load started or finished.
        if (
            shouldShowAds()
            && ads !== null
            && !ads.isLoading
            && !adLoaded
        ) {
            Logger.debug()
            try {
                adView?.loadAd(adRequest)
            } catch (e: Exception) {
                Logger.error()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        val ads = adView
        val childCount = container?.childCount ?: 0
        val prepared = (ads != null) && adLoaded && container != null && (childCount > 0)
        Logger.debug(shouldShowAds(), prepared)
        // A loaded, attached banner counts as prepared and stays showing even if the decision is
        // now false; in every other case where ads are off, the container is hidden.
        if (prepared || shouldShowAds()) {
            // A view is built only when the container is empty, so repeated starts reuse the
            // AdView that is already attached.
            if (container?.childCount == 0) {
                val activity = managerInterface
                if (activity != null && activity.isBannerVisible()) {
                    container?.setVisibility(View.VISIBLE)
                } else {
                    container?.setVisibility(View.GONE)
                }
                Logger.debug()
                container?.let { container ->
                    if (activity != null) {
                        adView = AdView(container.context).also {
                            it.adListener = adListener
                        }
                        // The banner interface is implemented by the hosting activity
                        val adSize: AdSize = getAdSize(activity as Activity, container)
                        adView!!.setAdSize(adSize)
                        val adUnitId = activity.getAdUnitId()
                        adView!!.setAdUnitId(
                            adUnitId ?: ""
                        )
                        // Reserves the banner's height, so the container takes up that space
                        // before the ad arrives.
                        container.minimumHeight = adSize.getHeightInPixels(container.context)
                        container.removeAllViews()
                        container.addView(adView)
                    }
                }
            }

            // Skipped while a load is in flight or after a success; the comparison is also false
            // when adView is null.
            if(adView?.isLoading == false && !adLoaded) {
                Logger.debug()
                try {
                    adView?.loadAd(adRequest)
                } catch (e: Exception) {
                    Logger.error()
                }
            }
        } else {
            container?.setVisibility(View.GONE)
            return
        }
    }

    private fun getAdSize(activity: Activity, container: ViewGroup): AdSize {
        val displayMetrics = Resources.getSystem().displayMetrics
        // Before layout the container width is 0, so the full screen width is used instead; for
        // example, 1080 px at density 2.75 gives a 392 dp request.
        val widthPixels =
            if (container.width.toFloat() == 0f) displayMetrics.widthPixels.toFloat() else container.width.toFloat()
        val density = activity.resources.displayMetrics.density
        val adWidth = (widthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

}
