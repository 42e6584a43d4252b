/*
 * Turns rewarded-ad callbacks into granted boosters and diamonds, and into one-shot UI events. A
 * caller sets pendingBooster or pendingDiamonds before showing an ad. When the reward callback
 * arrives, its placement name picks which pending value is granted and then cleared. Results go
 * out through boosterReward, diamondReward and availability. These are set through value, so the
 * callbacks must run on the main thread.
 */
package app.game.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.RewardedAdListener
import app.booster.BoosterPrefs
import app.reward.Booster
import app.ui.effects.ConfigEditEvent
import com.aldatra.core.view.booster.BoosterViewType
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.R
import de.dralelia.game2048.DraleLiaApplication
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.ui.gamenumbers.Main2048DiamondsDataBridge

class GameViewModel(
    application: Application
) : AndroidViewModel(application), RewardedAdListener {
    // phần thưởng vật phẩm đang chờ xử lý
    var pendingBooster: Booster? = null
    var pendingDiamonds = 0
    /**
     * Read on first access and kept for the life of this view model.
     */
    val bonusEnabled: Boolean by lazy {
        GameSettings.isBonusEnabled()
    }
    /**
     * Starts from IronSource's state at construction, and after that only
     * onRewardedVideoAvailabilityChanged changes it.
     */
    var isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable()
        private set
    val boosterReward = MutableLiveData<ConfigEditEvent<Booster?>>()
    val diamondReward = MutableLiveData<ConfigEditEvent<Int?>>()
    val availability = MutableLiveData<ConfigEditEvent<Unit>>()

    private fun grantPendingDiamonds() {
        // cấp vật phẩm một khi mà diamonds > 0
        if (pendingDiamonds > 0) {
            Main2048DiamondsDataBridge.addDiamonds(getApplication(), pendingDiamonds)
            diamondReward.value = ConfigEditEvent(pendingDiamonds)
        }
        // Reset even when nothing was granted, so a value of 0 or less grants nothing and a
        // repeated callback cannot grant twice; for example, 50 pending adds 50, posts 50 and
        // leaves 0.
        pendingDiamonds = 0
    }

    override fun onRewardedAdClosed() {
        super.onRewardedAdClosed()

    }

    override fun onRewardedAdLoaded() {
        super.onRewardedAdLoaded()
    }

    // Handle when rewarded
    override fun onRewardedVideoAdRewarded(placementName: String) {
        // A placement name that matches none of the three string resources does nothing.
        if (placementName == getApplication<DraleLiaApplication>().getString(R.string.placement_shared_booster_back_reward)) {
            //add booster
            pendingBooster?.let {
                when (it.type) {
                    BoosterViewType.Clean -> {
                        // The saved and posted value is the new total, not the reward: 2 stored
                        // plus 3 pending saves and posts 5.
                        val count = BoosterPrefs.getCount(BoosterViewType.Clean) + it.count
                        BoosterPrefs.setCount(count, BoosterViewType.Clean)
                        boosterReward.value = ConfigEditEvent(
                            Booster(
                                count,
                                BoosterViewType.Clean
                            )
                        )
                    }

                    BoosterViewType.Back -> {
                        val count = BoosterPrefs.getCount(BoosterViewType.Back) + it.count
                        BoosterPrefs.setCount(count, BoosterViewType.Back)
                        boosterReward.value = ConfigEditEvent(
                            Booster(
                                count,
                                BoosterViewType.Back
                            )
                        )
                    }
                }
            }
            // Cleared even if nothing was pending, so a later booster reward cannot reuse it.
            pendingBooster = null
        } else if (placementName == getApplication<DraleLiaApplication>().getString(R.string.placement_shared_diamonds_reward) || placementName == getApplication<DraleLiaApplication>().getString(
                R.string.placement_shared_diamonds_reward_no_interstitial
            )
        ) {
            grantPendingDiamonds()
        }
    }

    //Availability callback
    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        isRewardedVideoAvailable = available
        // The event carries no data; observers read isRewardedVideoAvailable, which is set just
        // before.
        availability.value = ConfigEditEvent(Unit)
    }
}
