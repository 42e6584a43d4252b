// Stand-in for Google Mobile Ads' AdSize (not served here): an adaptive banner size of the asked
// width and the usual 50 dp height.
package com.google.android.gms.ads

import android.content.Context

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}
