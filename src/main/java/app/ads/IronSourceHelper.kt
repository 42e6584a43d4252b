/*
 * Stateless helpers: sizing an anchored adaptive banner, initialising the IronSource SDK with
 * optional child-directed metadata, and the launch-frequency gate that AdsLifecycleController uses
 * to choose between real and empty ads.
 */
package app.ads

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import logging.Logger

object IronSourceHelper {
    fun getAdaptiveBannerSize(context: Context, parentView: ViewGroup?): AdSize {
        val screenWidthPixels = Resources.getSystem().displayMetrics.widthPixels
        val density = context.resources.displayMetrics.density

        val adWidthPixels = parentView?.width?.toFloat() ?: 0f

        // A null or unmeasured parent (width 0) falls back to the full screen width; for example,
        // 1080 px at density 2.75 gives 392 dp.
        val adWidth = if (adWidthPixels == 0f) screenWidthPixels.toFloat() else adWidthPixels

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (adWidth / density).toInt())
    }

    fun init(context: Context, key: String, listener: InitializationListener? = null, coppa: Boolean = false) {
        // The metadata is set before IronSource.init is called.
        if (coppa) {
            IronSource.setMetaData("is_deviceid_optout", "true")
            IronSource.setMetaData("is_child_directed", "true")
        }

        IronSource.init(context, key, listener)
    }

    // Allowed on every frequency-th launch only, and never while suppressed
    @JvmStatic
    fun canShow(frequency: Int, countPageLaunches: Int, isSuppressed: Boolean): Boolean {
        // With frequency 3, launches 0, 3 and 6 pass. A frequency of 0 or less is false, and the
        // short-circuit skips the modulo, so no division by zero happens.
        val canShow = frequency > 0 && countPageLaunches % frequency == 0
        Logger.log("canShow = $canShow frequency = $frequency countPageLaunches = $countPageLaunches")
        // The logged value ignores suppression; only the returned result applies it.
        return canShow && !isSuppressed
    }
}
