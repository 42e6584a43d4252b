/*
 * Each subclass fixes the Screen and its string parameters once, in its constructor, and serialize
 * builds a fresh AnalyticsEvent from them on every call.
 */
package app.analytics

import app.util.AnalyticsEventSource
import com.aldatra.analytics.AnalyticsEvent
import de.dralelia.game2048.helpers.analytics.monitoring.Screen

/**
 * SCREEN-type analytics: each names the screen shown, with its parameters.
 */
sealed class GameEvents(
    private val screen: Screen,
    private val parameters: Map<String, String> = emptyMap()
) : AnalyticsEventSource {

    /**
     * The id is the Screen's toString, and no driver type is excluded.
     */
    override fun serialize() = AnalyticsEvent(
        type = AnalyticsEvent.Type.SCREEN,
        id = screen.toString(),
        payload = parameters,
        forbiddenDriverTypes = emptySet()
    )

    object StartScreenShown : GameEvents(Screen.SPLASH)

    object HomeEvent : GameEvents(Screen.HOME)

    object LevelsScreen : GameEvents(Screen.LEVELS_HOME)

    /**
     * The event BaseViewModel.trackScreen sends, with no parameters.
     */
    class ScreenShown(screen: Screen) : GameEvents(screen)

    class Main2048ScreenEvent(name: String) : GameEvents(Screen.GAME_PLAY_2048, mapOf("name" to name))

    class GameplayMode(mode: String) : GameEvents(Screen.GAME_PLAY_MAGIC, mapOf("mode" to mode))

    /**
     * The tile goes as decimal text, e.g. 2048 as "2048".
     */
    class GameOverScreen(biggestTile: Int) : GameEvents(Screen.GAME_OVER_2048, mapOf("biggest_tile" to biggestTile.toString()))
}
