/*
 * Passes IronSource impression data to a caller-supplied callback, but only while the lifecycle
 * owner is started. onStart registers a listener with the SDK and onStop removes it, so
 * impressions outside that window are not seen.
 */
package app.ads

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import logging.Logger

class ImpressionLogger(
    private val logImpressionCallback: (ImpressionData) -> Unit
) : DefaultLifecycleObserver {

    /**
     * One listener instance is held in a field so that removal in onStop passes the same object
     * that onStart added.
     */
    private val impressionListener = ImpressionDataListener { impressionData ->
        logImpression(impressionData)
    }

    private fun logImpression(impressionData: ImpressionData) {
        Logger.tag("IsImpressionManager").log("logIronSourceSuccessImpression = $impressionData")
        // Each impression is logged before it is handed to the callback.
        logImpressionCallback.invoke(impressionData)
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger.tag("IsImpressionManager").log("onStart")
        IronSource.addImpressionDataListener(impressionListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.tag("IsImpressionManager").log("onStop")
        IronSource.removeImpressionDataListener(impressionListener)
    }
}
