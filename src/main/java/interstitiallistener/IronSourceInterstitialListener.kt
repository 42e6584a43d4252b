package interstitiallistener

import callbacks.InterstitialCallback
import com.aldatra.ads.fullscreen.ironsource.IronSourceAdsInterstitialManager
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener

/**
 * Keeps the manager's state in step with the SDK: loading ends when an ad is ready or failed, and
 * a shown placement is remembered so it is not shown twice before the next resume.
 */
class IronSourceInterstitialListener(
    private val manager: IronSourceAdsInterstitialManager,
    private val customListener: InterstitialCallback?
) : LevelPlayInterstitialListener {

    override fun onAdReady(info: AdInfo?) {
        manager.adLoading = false
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        manager.adLoading = false
    }

    override fun onAdOpened(info: AdInfo?) {}

    override fun onAdShowSucceeded(info: AdInfo?) {
        manager.lastPlacement = manager.placement
    }

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {}

    override fun onAdClicked(info: AdInfo?) {}

    override fun onAdClosed(info: AdInfo?) {}
}
