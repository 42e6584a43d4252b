// Stand-in for the IronSource mediation SDK's listener interfaces (not served here).
package com.ironsource.mediationsdk.sdk

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

interface InitializationListener {
    fun onInitializationComplete()
}

interface LevelPlayRewardedVideoListener {
    fun onAdAvailable(info: AdInfo?)
    fun onAdUnavailable()
    fun onAdOpened(info: AdInfo?)
    fun onAdShowFailed(error: IronSourceError?, info: AdInfo?)
    fun onAdClicked(placement: Placement?, info: AdInfo?)
    fun onAdRewarded(placement: Placement?, info: AdInfo?)
    fun onAdClosed(info: AdInfo?)
}

interface LevelPlayInterstitialListener {
    fun onAdReady(info: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdOpened(info: AdInfo?)
    fun onAdShowSucceeded(info: AdInfo?)
    fun onAdShowFailed(error: IronSourceError?, info: AdInfo?)
    fun onAdClicked(info: AdInfo?)
    fun onAdClosed(info: AdInfo?)
}

interface LevelPlayBannerListener {
    fun onAdLoaded(info: AdInfo?)
    fun onAdLoadFailed(error: IronSourceError?)
    fun onAdClicked(info: AdInfo?)
    fun onAdLeftApplication(info: AdInfo?)
    fun onAdScreenPresented(info: AdInfo?)
    fun onAdScreenDismissed(info: AdInfo?)
}
