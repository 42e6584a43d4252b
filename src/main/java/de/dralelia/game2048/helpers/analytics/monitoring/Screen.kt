package de.dralelia.game2048.helpers.analytics.monitoring

/**
 * The screens analytics names; each prints as its lower-case name, e.g. "levels_home".
 */
enum class Screen {
    BOOSTER_2048,
    DAILY_REWARD,
    GAME_OVER_2048,
    GAME_PLAY_2048,
    GAME_PLAY_2048_PAUSE,
    GAME_PLAY_MAGIC,
    HOME,
    LEVELS_HOME,
    SETTINGS,
    SETTINGS_LANGUAGE,
    SETTINGS_SHOP,
    SPECIAL_OFFER,
    SPLASH,
    TILE_DONE;

    override fun toString() = name.lowercase()
}
