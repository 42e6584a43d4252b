/*
 * Drives the daily-reward screen: it reads the reward day and claimable flag from a lazily fetched
 * DailyRewardManager and publishes them as LiveData plus one-shot ConfigEditEvent signals.
 * loadData runs at construction to seed rewardInfo, while durationMs switches between a fixed 0
 * and the manager's duration flow. The claim handlers look up the day's amount through
 * DayRewardAmounts and log analytics. A plain claim credits diamonds and then signals dismissal; a
 * double claim only reports the amount or a missing video.
 */
package de.dralelia.game2048.ui.dailyreward

import app.analytics.ActionEvent
import app.analytics.GameEvent
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.aldatra.core.dailyreward.manager.DailyRewardManager
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.diamonds.DiamondsRepository
import app.util.AnalyticsEventSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.ui.effects.ConfigEditEvent
import reward.DayRewardAmounts
import rewards.RewardInfo
import analytics.AnalyticsProvider

class DailyRewardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Although lazy, it is created during construction, because the durationMs initializer below
     * calls it.
     */
    private val manager by lazy {
        DailyRewardManager.getInstance(getApplication())
    }

    val claimResult = MutableLiveData<ConfigEditEvent<Int>>()
    val dismissEvent = MutableLiveData<ConfigEditEvent<Unit>>()
    val doubleClaimResult = MutableLiveData<ConfigEditEvent<Int>>()
    val videoUnavailable = MutableLiveData<ConfigEditEvent<Unit>>()
    /**
     * Set asynchronously by loadData, so it holds no value until that coroutine resumes.
     */
    val rewardInfo = MutableLiveData<RewardInfo>()

    /**
     * While today's reward is claimable, this emits a single 0 instead of a countdown.
     * flatMapLatest cancels the ticking duration flow as soon as the claimable flag flips.
     */
    val durationMs: LiveData<Long> = manager
            .getClaimableFlow()
            .flatMapLatest { claimable ->
                if (claimable) {
                    flowOf(0L)
                } else {
                    manager.getDurationFlow(1000L)
                }
            }
            .asLiveData()
            .distinctUntilChanged()

    init {
        loadData()
    }

    fun loadData() {
        // Both values are one-time snapshots taken with first(), so later changes in the manager
        // do not reach rewardInfo until loadData is called again.
        viewModelScope.launch {
            rewardInfo.value = RewardInfo(
                    day = manager.getRewardStateFlow().first(),
                    claimable = manager.getClaimableFlow().first()
            )
        }
    }

    fun onClaimClick() {
        viewModelScope.launch {
            // The day is read before claimDailyRewardToday runs, so the analytics event and the
            // amount both use the day as it was at click time.
            val rewardLocally = manager.getRewardStateFlow().first()
            sendAnalytics(GameEvent.ClaimDailyRewardEvent(rewardLocally))
            val reward = DayRewardAmounts.amountForDay(rewardLocally)
            // Diamonds are added before the claim is recorded. If this call throws, the claim is
            // not recorded and claimResult is not set, but the completion handler still dismisses
            // the screen.
            DiamondsRepository.addDiamonds(getApplication(), reward)
            manager.claimDailyRewardToday()
            claimResult.value = ConfigEditEvent(reward)
        }.invokeOnCompletion { e ->
            onClaimFinished(e)
        }
    }

    fun onClaimX2Click() {
        viewModelScope.launch {
            val rewardLocally = manager.getRewardStateFlow().first()
            sendAnalytics(GameEvent.ClaimX2DailyRewardEvent(rewardLocally))
            // This path credits nothing and records no claim. It only emits the day's amount, or
            // videoUnavailable when no rewarded video is ready.
            if (IronSource.isRewardedVideoAvailable()) {
                val reward = DayRewardAmounts.amountForDay(rewardLocally)
                doubleClaimResult.value = ConfigEditEvent(reward)
            } else {
                sendAnalytics(ActionEvent.ClaimX2NoVideoDailyRewardAction)
                videoUnavailable.value = ConfigEditEvent(Unit)
            }
        }
    }

    fun onDismiss() {
        sendAnalytics(GameEvent.CloseDailyRewardEvent)
        dismissEvent.value = ConfigEditEvent(Unit)
    }

    private fun sendAnalytics(event: AnalyticsEventSource) {
        // When no tracker is returned, the event is dropped without error.
        AnalyticsProvider.getTracker()?.apply {
            track(event.serialize())
        }
    }

    // Runs whenever the claim job finishes, successfully or not, and closes the screen.
    private fun onClaimFinished(e: Throwable?) {
        dismissEvent.value = ConfigEditEvent(Unit)
    }

}
