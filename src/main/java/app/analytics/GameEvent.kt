/*
 * Defines the analytics events for button presses and similar game interactions, built like
 * ActionEvent but serialized with type EVENT. Each subclass takes an Event and, inside apply,
 * assigns its screen and a type of btn, and in a few cases a prefix or string parameters.
 * serialize then copies these into an AnalyticsEvent with the Event's string form as id. Object
 * subclasses configure their Event once on first access and class subclasses on every
 * construction. The same Event value appears in several subclasses with different screens.
 */
package app.analytics

import app.util.AnalyticsEventSource
import com.aldatra.analytics.AnalyticsEvent
import com.aldatra.core.view.booster.BoosterViewType
import de.dralelia.game2048.helpers.analytics.monitoring.Event
import de.dralelia.game2048.helpers.analytics.monitoring.Screen

/**
 * Sealed so each game event is declared in this file and a when over GameEvent can be exhaustive.
 */
sealed class GameEvent(
    private val event: Event,
    private val parameters: Map<String, String> = emptyMap(),
    private val tags: Set<String> = emptySet()
) : AnalyticsEventSource {

    /**
     * No subclass here passes tags, so forbiddenDriverTypes is always empty; payload is empty
     * except for BuyProductEvent, ClaimDailyRewardEvent and ClaimX2DailyRewardEvent.
     */
    override fun serialize() = AnalyticsEvent(
        type = AnalyticsEvent.Type.EVENT,
        id = event.toString(),
        payload = parameters,
        forbiddenDriverTypes = tags
    )

    /**
     * Built per use, so each construction reassigns the Event's screen, prefix and type for the
     * given booster.
     */
    class BoosterUsedEvent(
        boosterType: BoosterViewType
    ) : GameEvent(
        event = Event.BOOSTER_USED.apply {
            screen = Screen.GAME_PLAY_2048
            // A name such as AB_CD becomes booster_ab_cd; Kotlin's lowercase uses the root locale,
            // so the result does not vary with device language.
            prefix = "booster_" + boosterType.name.lowercase()
            type = "btn"
        }
    )

    /**
     * As an object, its Event is configured only the first time WatchVideoEvent is accessed, and
     * later uses reuse that same instance.
     */
    object WatchVideoEvent : GameEvent(
        event = Event.WATCH_VIDEO.apply {
            screen = Screen.BOOSTER_2048
            type = "btn"
        }
    )

    object AdsGetDiamondsEvent : GameEvent(
        event = Event.ADS_GET_DIAMONDS.apply {
            screen = Screen.GAME_PLAY_2048
            type = "btn"
        }
    )

    object AppIconEvent : GameEvent(
        event = Event.APP_ICON.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    /**
     * Same product_id payload as ActionEvent.BoughtProductAction, but recorded as the buy button
     * press on SETTINGS_SHOP.
     */
    class BuyProductEvent(productId: String) : GameEvent(
        event = Event.BUY.apply {
            screen = Screen.SETTINGS_SHOP
            type = "btn"
        },
        parameters = mapOf("product_id" to productId)
    )

    /**
     * The day count is sent as a decimal string, e.g. dayInRow 3 gives day_in_row=3; any Int is
     * accepted, including zero or negatives.
     */
    class ClaimDailyRewardEvent(dayInRow: Int) : GameEvent(
        event = Event.CLAIM.apply {
            screen = Screen.DAILY_REWARD
            type = "btn"
        },
        parameters = mapOf("day_in_row" to dayInRow.toString())
    )

    /**
     * Same day_in_row payload as ClaimDailyRewardEvent, but with Event.CLAIM_X2.
     */
    class ClaimX2DailyRewardEvent(dayInRow: Int) : GameEvent(
        event = Event.CLAIM_X2.apply {
            screen = Screen.DAILY_REWARD
            type = "btn"
        },
        parameters = mapOf("day_in_row" to dayInRow.toString())
    )

    object CloseDailyRewardEvent : GameEvent(
        event = Event.CLOSE.apply {
            screen = Screen.DAILY_REWARD
            type = "btn"
        }
    )

    /**
     * The five pause-screen events (close, continue, home, restart, settings) all use
     * GAME_PLAY_2048_PAUSE as their screen and differ only in their Event.
     */
    object ClosePauseEvent : GameEvent(
        event = Event.CLOSE.apply {
            screen = Screen.GAME_PLAY_2048_PAUSE
            type = "btn"
        }
    )

    object ContinuePauseEvent : GameEvent(
        event = Event.CONTINUE.apply {
            screen = Screen.GAME_PLAY_2048_PAUSE
            type = "btn"
        }
    )

    object DailyRewardHomeEvent : GameEvent(
        event = Event.DAILY_REWARD.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    object DailyRewardLevelsEvent : GameEvent(
        event = Event.DAILY_REWARD.apply {
            screen = Screen.LEVELS_HOME
            type = "btn"
        }
    )

    object ScoresGameOverEvent : GameEvent(
        event = Event.SCORES.apply {
            screen = Screen.GAME_OVER_2048
            type = "btn"
        }
    )

    object Goal2048Event : GameEvent(
        event = Event.GOAL.apply {
            screen = Screen.GAME_PLAY_2048
            type = "btn"
        }
    )

    object GoalMagicEvent : GameEvent(
        event = Event.GOAL.apply {
            screen = Screen.GAME_PLAY_MAGIC
            type = "btn"
        }
    )

    object HomePauseEvent : GameEvent(
        event = Event.HOME.apply {
            screen = Screen.GAME_PLAY_2048_PAUSE
            type = "btn"
        }
    )

    object LeaderboardsHomeEvent : GameEvent(
        event = Event.LEADERBOARDS.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    object Leaderboards2048Event : GameEvent(
        event = Event.LEADERBOARDS.apply {
            screen = Screen.GAME_PLAY_2048
            type = "btn"
        }
    )

    object LeaderboardsLevelsEvent : GameEvent(
        event = Event.LEADERBOARDS.apply {
            screen = Screen.LEVELS_HOME
            type = "btn"
        }
    )

    object RateUsHomeEvent : GameEvent(
        event = Event.RATE_US.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    object RateUsLevelsEvent : GameEvent(
        event = Event.RATE_US.apply {
            screen = Screen.LEVELS_HOME
            type = "btn"
        }
    )

    object RestartPauseEvent : GameEvent(
        event = Event.RESTART.apply {
            screen = Screen.GAME_PLAY_2048_PAUSE
            type = "btn"
        }
    )

    object SettingsHomeEvent : GameEvent(
        event = Event.SETTINGS.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    object AppSharingEvent : GameEvent(
        event = Event.APP_SHARING.apply {
            screen = Screen.SETTINGS
            type = "btn"
        }
    )

    object ChangeLanguageEvent : GameEvent(
        event = Event.CHANGE_LANGUAGE.apply {
            screen = Screen.SETTINGS
            type = "btn"
        }
    )

    object DisableAdsEvent : GameEvent(
        event = Event.DISABLE_ADS.apply {
            screen = Screen.SETTINGS
            type = "btn"
        }
    )

    object SettingsLevelsEvent : GameEvent(
        event = Event.SETTINGS.apply {
            screen = Screen.LEVELS_HOME
            type = "btn"
        }
    )

    object OpenShopEvent : GameEvent(
        event = Event.OPEN_SHOP.apply {
            screen = Screen.SETTINGS
            type = "btn"
        }
    )

    object OpenTermsEvent : GameEvent(
        event = Event.OPEN_TERMS.apply {
            screen = Screen.SETTINGS
            type = "btn"
        }
    )

    object SettingsPauseEvent : GameEvent(
        event = Event.SETTINGS.apply {
            screen = Screen.GAME_PLAY_2048_PAUSE
            type = "btn"
        }
    )

    object BuySpecialOfferEvent : GameEvent(
        event = Event.BUY.apply {
            screen = Screen.SPECIAL_OFFER
            type = "btn"
        }
    )

    object CloseSpecialOfferEvent : GameEvent(
        event = Event.CLOSE.apply {
            screen = Screen.SPECIAL_OFFER
            type = "btn"
        }
    )

    object StartHomeEvent : GameEvent(
        event = Event.START.apply {
            screen = Screen.HOME
            type = "btn"
        }
    )

    /** Where a rewarded video is shown. */
    enum class AdPlacement {
        SHOP
    }

    /**
     * Empty companion so extension functions can be declared on GameEvent.Companion and called as
     * GameEvent.name(...).
     */
    companion object
}
