package de.dralelia.game2048.helpers.analytics.monitoring

/**
 * EVENT names. screen, prefix and type are set by the events that use a constant; the name is
 * screen, prefix, the lower-case constant and type joined by "_", e.g. "home_settings_btn".
 */
enum class Event {
    ADS_GET_DIAMONDS,
    APP_ICON,
    APP_SHARING,
    BOOSTER_USED,
    BUY,
    CHANGE_LANGUAGE,
    CLAIM,
    CLAIM_X2,
    CLOSE,
    CONTINUE,
    DAILY_REWARD,
    DISABLE_ADS,
    GOAL,
    HOME,
    LEADERBOARDS,
    OPEN_SHOP,
    OPEN_TERMS,
    RATE_US,
    RESTART,
    SCORES,
    SETTINGS,
    START,
    WATCH_VIDEO;

    var screen: Screen? = null
    var prefix: String? = null
    var type: String? = null

    override fun toString() =
        listOfNotNull(screen?.toString(), prefix, name.lowercase(), type).joinToString("_")
}
