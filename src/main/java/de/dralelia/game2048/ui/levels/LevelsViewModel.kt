/*
 * Backs a screen that lists each game mode's best score. It also turns clicks and rewarded-ad
 * callbacks into one-shot events that observers react to. When asked, the init block fills
 * levelItems once in a coroutine. The ListItemListener callbacks record the chosen level and emit
 * click events. launchSpecialOffer must run for specialOfferState to change, and that state feeds
 * thirdButtonType. pendingReward has to be set before the rewarded-ad callback arrives, because
 * that callback consumes it and resets it.
 */
package de.dralelia.game2048.ui.levels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.analytics.ActionEvent
import app.ui.effects.ConfigEditEvent
import app.game.MagicGameStorage
import listeners.ListItemListener
import com.aldatra.core.dailyreward.manager.DailyRewardManager
import com.dralelia.numbergame.gamesettings.GameModeType
import listitems.ListItemModel
import de.dralelia.game2048.R
import de.dralelia.game2048.DraleLiaApplication
import de.dralelia.game2048.diamonds.DiamondsRepository
import de.dralelia.game2048.eventLiveDataOf
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.specialoffer.SpecialOfferManager
import app.ads.RewardedAdListener
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import analytics.AnalyticsProvider
import progress.GameModeProgress
import gamemode.GameModeTitleResolver
import model.Purchase

/**
 * When loadLevels is false the init block does nothing, so levelItems stays null for the life of
 * this instance.
 */
class LevelsViewModel(
    application: Application,
    loadLevels: Boolean
) : AndroidViewModel(application),
    RewardedAdListener, ListItemListener {

    private val analytics = AnalyticsProvider.getTracker()

    val specialOfferState = MutableLiveData(false)

    val diamonds = application.eventLiveDataOf<Purchase>()

    /**
     * Written only by onItemClick, which copies the clicked item's levelId. Long clicks leave it
     * unchanged, and it reads 0 until the first click.
     */
    var selectedLevel = 0
        private set

    /**
     * Null until the init coroutine assigns the built list. It is assigned once and never rebuilt,
     * so scores shown here do not refresh while this instance lives.
     */
    val levelItems = MutableLiveData<List<ListItemModel>?>()

    val levelClickEvent = MutableLiveData<ConfigEditEvent<ListItemModel>>()
    val levelLongClickEvent = MutableLiveData<ConfigEditEvent<ListItemModel>>()
    val infoClickEvent = MutableLiveData<ConfigEditEvent<Unit>>()
    val leaderboardsClickEvent = MutableLiveData<ConfigEditEvent<Unit>>()
    val dailyRewardClickEvent = MutableLiveData<ConfigEditEvent<Unit>>()
    /**
     * Carries the amount actually credited, which is twice pendingReward, not the base amount.
     */
    val diamondsRewardEvent = MutableLiveData<ConfigEditEvent<Int?>>()

    /**
     * Base daily-reward amount awaiting an ad. Only a positive value pays out on the matching ad
     * callback, and that payout sets it back to 0.
     */
    var pendingReward: Int = 0

    enum class ThirdButtonType { SPECIAL_OFFER, DAILY_REWARD, NONE }

    /**
     * The daily-reward setting is read once, when this property initialises, through flowOf, so
     * later changes to that setting are not reflected. Only specialOfferState updates the result.
     * A special offer outranks the daily reward: with the offer true and the reward enabled, the
     * result is SPECIAL_OFFER. Because specialOfferState starts false, the first value depends
     * only on the reward setting.
     */
    val thirdButtonType: LiveData<ThirdButtonType> = combine(
        specialOfferState.asFlow(),
        flowOf(GameSettings.isDailyRewardEnabled())
    ) { specialOfferActive, rewardEnabled ->
        when {
            specialOfferActive -> ThirdButtonType.SPECIAL_OFFER
            rewardEnabled -> ThirdButtonType.DAILY_REWARD
            else -> ThirdButtonType.NONE
        }
    }.asLiveData()

    fun launchSpecialOffer() {
        viewModelScope.launch {
            // The first matching branch wins, so order matters. Disabled ads hide the offer in
            // every case. An already-shown offer stays hidden even while active. An active offer
            // is shown even if the feature is disabled in settings. shouldShowOffer is consulted
            // only when no earlier branch matches.
            val showOffer = when {
                PrefsHelper.isAdsDisabled() -> false
                SpecialOfferManager.isOfferShown() -> false
                SpecialOfferManager.isOfferActive() -> true
                SpecialOfferManager.isOfferCompleted() -> false
                !GameSettings.isSpecialOfferEnabled() -> false
                else -> SpecialOfferManager.shouldShowOffer(getApplication())
            }
            // viewModelScope runs on the main dispatcher, which makes the direct value assignment
            // legal here.
            specialOfferState.value = showOffer
        }
    }

    fun emitDailyRewardClick() {
        dailyRewardClickEvent.value = ConfigEditEvent(Unit)
    }

    fun emitLeaderboardsClick() {
        leaderboardsClickEvent.value = ConfigEditEvent(Unit)
    }

    fun emitInfoClick() {
        infoClickEvent.value = ConfigEditEvent(Unit)
    }

    init {
        if (loadLevels) {
            viewModelScope.launch {
                // Row order is FOUR, then the optional magic row, then FIVE, SIX, SEVEN, EIGHT and
                // TIME_MODE. Each mode row builds GameModeProgress twice, once for the score and
                // once for the level id.
                levelItems.value = ArrayList<ListItemModel>().apply {
                    add(
                        ListItemModel(
                            type = GameModeType.FOUR,
                            icon = null,
                            level = GameModeProgress(GameModeType.FOUR).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.FOUR).titleRes),
                            levelId = GameModeProgress(GameModeType.FOUR).levelId()
                        )
                    )

                    if (GameSettings.isHighMagicScoreEnabled()) {

                        // A stored 0 is treated as absent, so both an unset key and a real zero
                        // score fall back to the MagicGameStorage value.
                        var highScore = PrefsHelper.getLong("de.dralelia.game_2048_high_magic_score")

                        if (highScore == 0L) {
                            highScore = MagicGameStorage.getScore(
                                PreferenceManager
                                    .getDefaultSharedPreferences(getApplication())
                            )
                        }
                        // This row has a null type, which the click handlers report under the
                        // fallback analytics label. Its levelId is a string resource id, so
                        // clicking it stores that resource id in selectedLevel.
                        add(
                            ListItemModel(
                                type = null,
                                icon = R.drawable.ic_magick_24,
                                level = highScore.toString(),
                                title = (getApplication() as DraleLiaApplication).getString(
                                    R.string.magic_challenge
                                ),
                                levelId = R.string.games_leaderboard_magic
                            )
                        )
                    }

                    add(
                        ListItemModel(
                            type = GameModeType.FIVE,
                            icon = null,
                            level = GameModeProgress(GameModeType.FIVE).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.FIVE).titleRes),
                            levelId = GameModeProgress(GameModeType.FIVE).levelId()
                        )
                    )

                    add(
                        ListItemModel(
                            type = GameModeType.SIX,
                            icon = null,
                            level = GameModeProgress(GameModeType.SIX).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.SIX).titleRes),
                            levelId = GameModeProgress(GameModeType.SIX).levelId()
                        )
                    )

                    add(
                        ListItemModel(
                            type = GameModeType.SEVEN,
                            icon = null,
                            level = GameModeProgress(GameModeType.SEVEN).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.SEVEN).titleRes),
                            levelId = GameModeProgress(GameModeType.SEVEN).levelId()
                        )
                    )

                    add(
                        ListItemModel(
                            type = GameModeType.EIGHT,
                            icon = null,
                            level = GameModeProgress(GameModeType.EIGHT).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.EIGHT).titleRes),
                            levelId = GameModeProgress(GameModeType.EIGHT).levelId()
                        )
                    )

                    add(
                        ListItemModel(
                            type = GameModeType.TIME_MODE,
                            icon = R.drawable.ic_time_24,
                            level = GameModeProgress(GameModeType.TIME_MODE).bestScore().toString(),
                            title = getApplication<Application>().getString(GameModeTitleResolver(GameModeType.TIME_MODE).titleRes),
                            levelId = GameModeProgress(GameModeType.TIME_MODE).levelId()
                        )
                    )
                }
            }
        }
    }

    /**
     * The tracker may be null, in which case tracking is skipped but the click is still handled.
     */
    override fun onItemClick(item: ListItemModel) {
        analytics?.track(
            ActionEvent.HighScoreClickAction(
                item.type?.name ?: "merge_blocks"
            ).serialize()
        )

        selectedLevel = item.levelId
        levelClickEvent.value = ConfigEditEvent(item)
    }

    /**
     * Unlike a short click, this emits its event without updating selectedLevel.
     */
    override fun onItemLongClick(item: ListItemModel) {
        analytics?.track(
            ActionEvent.ClickLevelsAction(
                item.type?.name ?: "merge_blocks"
            ).serialize()
        )

        levelLongClickEvent.value = ConfigEditEvent(item)
    }

    /**
     * Availability changes are ignored.
     */
    override fun onRewardedVideoAvailabilityChanged(isAvailable: Boolean) {
    }

    override fun onRewardedVideoAdRewarded(placementName: String) {
        // Only the ad placement whose id equals this string resource grants diamonds. Rewards from
        // any other placement are ignored.
        if (placementName == (getApplication() as DraleLiaApplication).getString(R.string.settings_iron_source_video_level_screen_place_id)) {
            if (pendingReward > 0) {
                // The watched ad doubles the pending daily reward
                viewModelScope.launch {
                    // For example, with pendingReward at 15, this adds 30 diamonds, claims today's
                    // reward, emits 30 and then resets pendingReward. The reset comes last so that
                    // the emitted amount uses the same value that was credited.
                    DiamondsRepository.addDiamonds(getApplication(), pendingReward * 2)
                    DailyRewardManager.getInstance(getApplication<Application>())
                        .claimDailyRewardToday()
                    // Emitted only after the diamonds are added and the daily reward is claimed,
                    // so observers see state that is already updated.
                    diamondsRewardEvent.value = ConfigEditEvent(pendingReward * 2)
                    pendingReward = 0
                }
            }
        }
    }

    /**
     * Both overrides only delegate to the interface's default behaviour.
     */
    override fun onRewardedAdLoaded() {
        super.onRewardedAdLoaded()
    }

    override fun onRewardedAdClosed() {
        super.onRewardedAdClosed()
    }
}
