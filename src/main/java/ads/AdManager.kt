package ads

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.aldatra.ads.fullscreen.ironsource.IronSourceAdsInterstitialManager
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import interstitialconfig.InterstitialConfig

/**
 * The level pages' interstitial, shown through IronSourceAdsInterstitialManager on every
 * interval-th visit of a level page.
 */
class AdManager(private val application: Application) : InterstitialConfig {

    private var interstitialManager: IronSourceAdsInterstitialManager? = null

    override fun placementName(): String = application.getString(R.string.interstitial_levels_placement)

    override fun interval(): Int = GameSettings.getInterstitialInterval().toInt()

    override fun count(): Int = PrefsHelper.getLong("de.dralelia.brainstorm.launches_level_page").toInt()

    fun showInterstitial(activity: Activity) {
        val manager = interstitialManager ?: IronSourceAdsInterstitialManager(
            activity as AppCompatActivity,
            "YOUR_IRONSOURCE_APP_KEY",
            this,
            null
        ).also {
            // The manager follows the page, taking the SDK's callbacks while it is resumed.
            activity.lifecycle.addObserver(it)
            interstitialManager = it
        }
        manager.show()
    }
}
