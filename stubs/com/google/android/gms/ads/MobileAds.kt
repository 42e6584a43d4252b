// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here): the app's ad
// volume settings, which only matter where ads play sound; nothing plays here.
package com.google.android.gms.ads

object MobileAds {

    @JvmStatic
    fun setAppVolume(volume: Float) = Unit

    @JvmStatic
    fun setAppMuted(muted: Boolean) = Unit
}
