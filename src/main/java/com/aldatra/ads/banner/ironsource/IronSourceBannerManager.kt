/*
 * Shows an IronSource banner in a host container and ties it to lifecycle callbacks. On resume it
 * may build a banner into an empty container, size the container and show or hide it, then request
 * a load. On pause it tears the banner down and empties the container, so each resume starts with
 * a fresh banner. The listener gets both the container and this manager.
 */
package com.aldatra.ads.banner.ironsource

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.b_2
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import bannerconfig.IAdsBannerManagerInterface

import bannerlistener.IronSourceBannerListener

import com.aldatra.ads.banner.base.BaseAdsBannerManager
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout

import de.dralelia.game2048.R

import dimens.toPx

import logging.Logger

import util.isNetworkAvailable

class IronSourceBannerManager(
    viewContainer: ViewGroup?,
    managerInterface: IAdsBannerManagerInterface?,
    val activity: AppCompatActivity,
    initKey: String? = null
) : BaseAdsBannerManager(viewContainer, managerInterface) {

    var bannerLayout: IronSourceBannerLayout? = null

    var handler: Handler? = null
    /**
     * Removed from the handler on pause, so it cannot run after the banner is destroyed.
     */
    val reloadTask = b_2(this, 11)

    val listener = IronSourceBannerListener(viewContainer, this)

    init {
        Logger.tree.log()
        // The SDK is set up for the banner unit only when a key is passed; a null key skips this.
        initKey?.let {
            IronSource.init(activity, it, IronSource.AD_UNIT.BANNER)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        val shouldShow = shouldShowAds()
        // A null container counts as having no children.
        val hasChildren = container?.childCount?.let { it > 0 } ?: false
        // True only when a layout exists, a load has finished and the container holds a view; in
        // that case nothing below creates or loads a banner again.
        val shouldShowReal = bannerLayout != null && adLoaded && hasChildren
        Logger.tree.log(shouldShow, shouldShowReal)

        when {
            shouldShowReal -> {
            }

            // When ads should not show, the container is hidden and the method returns before any
            // banner is created or loaded.
            shouldShow.not() -> {
                container?.visibility = View.GONE
                return
            }

            else -> {
            }
        }

        val containerLocal = container
        // A banner is only built into an empty container; removeAllViews followed by addView at
        // index 0 leaves it as the only child.
        if (containerLocal != null && !hasChildren) {
            Logger.tree.debug()
            val bannerSize = ISBannerSize.SMART.apply {
                isAdaptive = true
            }
            bannerLayout =
                (IronSource.createBanner(activity, bannerSize)?.apply {
                    this.placementName = managerInterface?.placementName()
                    val params =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    containerLocal.removeAllViews()
                    containerLocal.addView(this, 0, params)
                    this.setLevelPlayBannerListener(this@IronSourceBannerManager.listener)
                })
            // The container reserves a minimum height (the large size on tablets) only when ads
            // are enabled and a network is available. Otherwise it is gone, although the banner
            // view stays attached.
            if (managerInterface?.isEnabled() == true && containerLocal.context.isNetworkAvailable()) {
                val isTablet = activity.resources.getBoolean(R.bool.is_tablet)
                containerLocal.minimumHeight = containerLocal.context.run {
                    toPx(
                        if (isTablet) ISBannerSize.LARGE.height else ISBannerSize.BANNER.height
                    ).toInt()
                }
                containerLocal.visibility = View.VISIBLE
            } else {
                containerLocal.visibility = View.GONE
            }
        }
        // Runs both for a banner just created and for one whose earlier load never finished.
        if (bannerLayout != null && adLoaded.not()) {
            loadBanner()
        }
    }

    /**
     * The listener is cleared before destroyBanner and the field is set to null, so the next
     * onResume finds an empty container and builds a new banner.
     */
    override fun onPause(owner: LifecycleOwner) {
        adLoaded = false
        handler?.removeCallbacks(reloadTask)
        bannerLayout?.setLevelPlayBannerListener(null)
        IronSource.destroyBanner(bannerLayout)
        bannerLayout = null
        container?.apply {
            removeAllViews()
        }
    }


    override fun onStop(owner: LifecycleOwner) {
        Logger.tree.log()
    }

    /**
     * With the container set to null, later resumes skip banner creation and visibility changes.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Logger.tree.log(shouldShowAds())
        adLoaded = false
        Logger.tree.log(container?.childCount ?: 0)
        container?.removeAllViews()
        container = null
    }

    /**
     * A null, empty or blank placement name loads without a placement; any other name is passed to
     * the SDK.
     */
    fun loadBanner() {
        managerInterface?.placementName()
            .let { Logger.tree.log() }
        bannerLayout?.apply {
            managerInterface?.placementName().let {
                when {
                    it.isNullOrEmpty() || it.isBlank() -> IronSource.loadBanner(this)
                    else -> IronSource.loadBanner(this, it)
                }
            }
        }
    }

}
