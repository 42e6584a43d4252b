package de.dralelia.game2048.helpers

import android.content.Context
import com.ironsource.mediationsdk.IronSource

/**
 * Start-up set-up of the ads SDK: it follows the network state, so ads load once it is back.
 */
object AdsConfigurator {

    fun configure(context: Context) {
        IronSource.shouldTrackNetworkState(context, true)
    }
}
