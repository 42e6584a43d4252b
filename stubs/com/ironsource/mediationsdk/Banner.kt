// Stand-in for the IronSource mediation SDK's banner types: the banner is an empty view.
package com.ironsource.mediationsdk

import android.app.Activity
import android.widget.FrameLayout
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

class ISBannerSize private constructor(val height: Int) {
    var isAdaptive = false

    companion object {
        @JvmField val BANNER = ISBannerSize(50)
        @JvmField val LARGE = ISBannerSize(90)
        /**
         * SMART has a fixed height of 50 here, whereas the SDK picks its height by device.
         */
        @JvmField val SMART = ISBannerSize(50)
    }
}

class IronSourceBannerLayout(activity: Activity) : FrameLayout(activity) {
    var placementName: String? = null
    internal var listener: LevelPlayBannerListener? = null

    fun setLevelPlayBannerListener(listener: LevelPlayBannerListener?) {
        this.listener = listener
    }
}
