/*
 * Interstitial manager with no config, so canShowAd always returns false.
 */
package com.aldatra.ads.fullscreen.base

class EmptyAdsInterstitialManager : BaseAdsInterstitialManager(null)
