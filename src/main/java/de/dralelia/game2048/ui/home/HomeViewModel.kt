/*
 * Holds the diamonds waiting on a rewarded video and acts as the ad listener. When the diamonds
 * placement reports a reward while the count is positive, it adds twice the count, claims today's
 * daily reward, emits the doubled amount and clears the count. Example: 5 pending credits 10.
 */
package de.dralelia.game2048.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.aldatra.core.dailyreward.manager.DailyRewardManager
import de.dralelia.game2048.R
import de.dralelia.game2048.DraleLiaApplication
import de.dralelia.game2048.diamonds.DiamondsRepository
import app.ads.RewardedAdListener
import app.ui.effects.ConfigEditEvent
import kotlinx.coroutines.launch

class HomeViewModel(
    application: Application
) : AndroidViewModel(application), RewardedAdListener {

    /**
     * Zero means nothing is pending; resetting it after a credit makes a repeated reward callback
     * add nothing.
     */
    var diamondsCount = 0
    /**
     * Each value is a one-time event, observed by the activity to show a toast.
     */
    val diamondsEvents = MutableLiveData<ConfigEditEvent<Int>>()

    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {

    }

    override fun onRewardedVideoAdRewarded(placementName: String) {
        if (placementName == getApplication<DraleLiaApplication>().getString(R.string.rewarded_video_diamonds)
            && diamondsCount > 0
        ) {
            // Watching the rewarded video doubles the pending diamonds
            viewModelScope.launch {
                DiamondsRepository.addDiamonds(getApplication<Application>(), diamondsCount * 2)
                DailyRewardManager.getInstance(getApplication<Application>()).claimDailyRewardToday()
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here.
                diamondsEvents.value = ConfigEditEvent(diamondsCount * 2)
                diamondsCount = 0
            }
        }
    }
}
