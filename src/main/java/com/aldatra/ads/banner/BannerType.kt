package com.aldatra.ads.banner

/**
 * Ad networks that can serve banners.
 */
public enum class BannerType{

    /** Google AdMob banners. */
    ADMOB,

    /** IronSource mediation banners. */
    IRON_SOURCE
}
