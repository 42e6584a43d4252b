package de.dralelia.game2048.helpers.analytics.monitoring

/**
 * EVENT names. Each Event.X is a new instance, whose screen, prefix and type the event that uses it
 * sets; the name is screen, prefix, the lower-case constant and type joined by "_", e.g.
 * "home_settings_btn".
 */
class Event private constructor(private val name: String) {

    var screen: Screen? = null
    var prefix: String? = null
    var type: String? = null

    override fun toString() =
        listOfNotNull(screen?.toString(), prefix, name.lowercase(), type).joinToString("_")

    companion object {
        val ADS_GET_DIAMONDS get() = Event("ADS_GET_DIAMONDS")
        val APP_ICON get() = Event("APP_ICON")
        val APP_SHARING get() = Event("APP_SHARING")
        val BOOSTER_USED get() = Event("BOOSTER_USED")
        val BUY get() = Event("BUY")
        val CHANGE_LANGUAGE get() = Event("CHANGE_LANGUAGE")
        val CLAIM get() = Event("CLAIM")
        val CLAIM_X2 get() = Event("CLAIM_X2")
        val CLOSE get() = Event("CLOSE")
        val CONTINUE get() = Event("CONTINUE")
        val DAILY_REWARD get() = Event("DAILY_REWARD")
        val DISABLE_ADS get() = Event("DISABLE_ADS")
        val GOAL get() = Event("GOAL")
        val HOME get() = Event("HOME")
        val LEADERBOARDS get() = Event("LEADERBOARDS")
        val OPEN_SHOP get() = Event("OPEN_SHOP")
        val OPEN_TERMS get() = Event("OPEN_TERMS")
        val RATE_US get() = Event("RATE_US")
        val RESTART get() = Event("RESTART")
        val SCORES get() = Event("SCORES")
        val SETTINGS get() = Event("SETTINGS")
        val START get() = Event("START")
        val WATCH_VIDEO get() = Event("WATCH_VIDEO")
    }
}
