package de.dralelia.game2048.helpers.analytics.monitoring

/**
 * ACTION names. screen and prefix are set by the events that use a constant; the name is screen,
 * prefix and the lower-case constant joined by "_", e.g. "levels_home_classic_click".
 */
enum class Action {
    BOUGHT,
    CLAIM_2048,
    CLAIM_MAGIC,
    CLAIM_X2_2048,
    CLAIM_X2_MAGIC,
    CLAIM_X2_NO_VIDEO_2048,
    CLAIM_X2_NO_VIDEO_DAILY_REWARD,
    CLAIM_X2_NO_VIDEO_MAGIC,
    CLICK,
    END,
    GAME_OVER_2048,
    GAME_OVER_MAGIC,
    LANGUAGE_CHANGED,
    REACTIVATION,
    REMOTE_CONFIG_FIRST_LOAD_FAILED,
    REMOTE_CONFIG_FIRST_LOAD_STARTED,
    REMOTE_CONFIG_FIRST_LOAD_SUCCESS,
    SPLASH_TIMEOUT,
    START,
    STARTED_2048,
    STARTED_MAGIC,
    THEME_CHANGED,
    TILES_STYLE_CHANGED,
    TUTORIAL_COMPLETE,
    TUTORIAL_MAGIC_COMPLETE,
    TUTORIAL_MAGIC_START,
    TUTORIAL_START;

    var screen: Screen? = null
    var prefix: String? = null

    override fun toString() = listOfNotNull(screen?.toString(), prefix, name.lowercase()).joinToString("_")
}
