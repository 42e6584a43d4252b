/*
 * Defines the fixed set of user and app action events for analytics. Each subclass picks an
 * Action, may assign its screen or prefix, and may attach string parameters. serialize then turns
 * the event into an AnalyticsEvent of type ACTION, with the Action's string form as id and the
 * parameter map as payload. Object subclasses build their Action once, on first access, while
 * class subclasses build it again on every construction.
 */
package app.analytics

import app.util.AnalyticsEventSource
import com.aldatra.analytics.AnalyticsEvent
import de.dralelia.game2048.helpers.analytics.monitoring.Action
import de.dralelia.game2048.helpers.analytics.monitoring.Screen

/**
 * Sealed so every action event is declared here and a when over ActionEvent can be exhaustive; the
 * constructor values are private and leave only through serialize.
 */
sealed class ActionEvent(
    private val action: Action,
    private val parameters: Map<String, String> = emptyMap(),
    private val tags: Set<String> = emptySet()
) : AnalyticsEventSource {

    /**
     * No subclass here passes tags, so forbiddenDriverTypes is always empty, and payload is empty
     * unless the subclass supplied parameters.
     */
    override fun serialize() = AnalyticsEvent(
        type = AnalyticsEvent.Type.ACTION,
        id = action.toString(),
        payload = parameters,
        forbiddenDriverTypes = tags
    )


    /**
     * The product id goes unchanged into the payload under product_id, e.g.
     * BoughtProductAction("abc") gives payload {product_id=abc}.
     */
    class BoughtProductAction(productId: String) : ActionEvent(
        action = Action.BOUGHT.also { it.screen = Screen.SETTINGS_SHOP },
        parameters = mapOf("product_id" to productId)
    )

    /**
     * As an object, this also block runs once, when EndSplashAction is first accessed, not each
     * time the event is logged.
     */
    object EndSplashAction : ActionEvent(
        action = Action.END.also { it.screen = Screen.SPLASH }
    )

    object StartSplashAction : ActionEvent(
        action = Action.START.also { it.screen = Screen.SPLASH }
    )

    /**
     * Booleans become the strings true or false, so SplashTimeoutAction(true, false, "en") yields
     * connection_state=true, is_first_open=false, locale=en.
     */
    class SplashTimeoutAction(
        connectionState: Boolean,
        isFirstOpen: Boolean,
        locale: String
    ) : ActionEvent(
        action = Action.SPLASH_TIMEOUT,
        parameters = mapOf(
            "connection_state" to connectionState.toString(),
            "is_first_open" to isFirstOpen.toString(),
            "locale" to locale
        )
    )

    object ClaimX2NoVideoDailyRewardAction : ActionEvent(
        action = Action.CLAIM_X2_NO_VIDEO_DAILY_REWARD.also { it.screen = Screen.DAILY_REWARD }
    )

    class ThemeChangedAction(isDark: Boolean) : ActionEvent(
        action = Action.THEME_CHANGED,
        parameters = mapOf(
            "is_dark" to isDark.toString(),
        ),
    )

    object BoughtSettingsAction : ActionEvent(
        action = Action.BOUGHT.also { it.screen = Screen.SETTINGS }
    )

    /**
     * Only the prefix is assigned, to the given game name; no screen or parameters are set here.
     */
    class Claim2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.CLAIM_2048.also { it.prefix = gameName }
    )

    class TilesStyleChangedAction(
        withShadow: Boolean
    ) : ActionEvent(
        action = Action.TILES_STYLE_CHANGED,
        parameters = mapOf(
            "with_shadow" to withShadow.toString()
        )
    )

    class ClaimX2Tile2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.CLAIM_X2_2048.also {
            it.screen = Screen.TILE_DONE
            it.prefix = gameName
        }
    )

    class ClaimX2NoVideo2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.CLAIM_X2_NO_VIDEO_2048.also { it.prefix = gameName }
    )

    class GameOver2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.GAME_OVER_2048.also { it.prefix = gameName }
    )

    class Started2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.STARTED_2048.also { it.prefix = gameName }
    )

    class TutorialComplete2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.TUTORIAL_COMPLETE.also {
            it.screen = Screen.GAME_PLAY_2048
            it.prefix = gameName
        }
    )

    class TutorialStart2048Action(
        gameName: String
    ) : ActionEvent(
        action = Action.TUTORIAL_START.also {
            it.screen = Screen.GAME_PLAY_2048
            it.prefix = gameName
        }
    )

    class ClickLevelsAction(
        gameName: String
    ) : ActionEvent(
        action = Action.CLICK.also {
            it.screen = Screen.LEVELS_HOME
            it.prefix = gameName
        }
    )

    object ClaimMagicAction : ActionEvent(
        action = Action.CLAIM_MAGIC
    )

    object ClaimX2MagicAction : ActionEvent(
        action = Action.CLAIM_X2_MAGIC.also { it.screen = Screen.TILE_DONE }
    )

    object ClaimX2NoVideoMagicAction : ActionEvent(
        action = Action.CLAIM_X2_NO_VIDEO_MAGIC
    )

    object StartedMagicAction : ActionEvent(
        action = Action.STARTED_MAGIC
    )

    object TutorialMagicCompleteAction : ActionEvent(
        action = Action.TUTORIAL_MAGIC_COMPLETE.also { it.screen = Screen.GAME_PLAY_MAGIC }
    )

    object TutorialMagicStartAction : ActionEvent(
        action = Action.TUTORIAL_MAGIC_START.also { it.screen = Screen.GAME_PLAY_MAGIC }
    )

    object GameOverMagicAction : ActionEvent(
        action = Action.GAME_OVER_MAGIC
    )

    /**
     * Unlike ClickLevelsAction, the prefix gets a _high_score suffix on the same LEVELS_HOME
     * screen, so gameName classic gives prefix classic_high_score.
     */
    class HighScoreClickAction(
        gameName: String
    ) : ActionEvent(
        action = Action.CLICK.also {
            it.screen = Screen.LEVELS_HOME
            it.prefix = "${gameName}_high_score"
        }
    )

    object LanguageChangedAction : ActionEvent(
        action = Action.LANGUAGE_CHANGED
    )

    object ReactivationAction : ActionEvent(
        action = Action.REACTIVATION
    )

    /** Remote Config events **/
    object RemoteConfigFirstLoadFailedAction : ActionEvent(
        action = Action.REMOTE_CONFIG_FIRST_LOAD_FAILED
    )

    object RemoteConfigFirstLoadStartedAction : ActionEvent(
        action = Action.REMOTE_CONFIG_FIRST_LOAD_STARTED
    )

    object RemoteConfigFirstLoadSuccessAction : ActionEvent(
        action = Action.REMOTE_CONFIG_FIRST_LOAD_SUCCESS
    )

    object BoughtSpecialOfferAction : ActionEvent(
        action = Action.BOUGHT.also { it.screen = Screen.SPECIAL_OFFER }
    )

    /**
     * Empty companion so that extension functions can be declared on ActionEvent.Companion and
     * called as ActionEvent.name(...).
     */
    companion object
}
