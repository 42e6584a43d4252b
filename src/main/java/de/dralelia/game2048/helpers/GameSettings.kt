package de.dralelia.game2048.helpers

import com.aldatra.core.view.booster.BoosterConfig
import com.aldatra.remoteconfig.FeatureFlagManager
import com.aldatra.remoteconfig.localdebugconfig.model.LocalDebugConfigParamType
import com.google.gson.Gson

/**
 * The app's feature flags. Each is read from remote config through FeatureFlagManager, where an
 * override set on the local debug config screen wins. The defaults are in res/xml
 * (remote_config_defaults) and every flag is listed in res/raw (remote_config_local).
 */
object GameSettings {

    private fun flag(name: String) =
        FeatureFlagManager.getInstance().getConfigValue(name, LocalDebugConfigParamType.BOOLEAN) as Boolean

    private fun number(name: String) =
        FeatureFlagManager.getInstance().getConfigValue(name, LocalDebugConfigParamType.NUMBER) as Long

    private fun json(name: String) =
        FeatureFlagManager.getInstance().getConfigValue(name, LocalDebugConfigParamType.JSON) as String

    /** Home variant: true opens Levels home after the splash, false opens Home. */
    fun isNowMode() = flag("now_mode")

    fun isAppInitializationEnabled() = flag("app_initialization_enabled")

    fun isSettingsEnabled() = flag("settings_enabled")

    fun isRewardedVideoEnabled() = flag("rewarded_video_enabled")

    /** On the first start, Home's Start opens the 4x4 game instead of the level list. */
    fun isDirectGameStartEnabled() = flag("direct_game_start_enabled")

    fun isDailyRewardEnabled() = flag("daily_reward_enabled")

    fun isSpecialOfferEnabled() = flag("special_offer_enabled")

    fun isHighMagicScoreEnabled() = flag("high_magic_score_enabled")

    fun isTimeModeEnabled() = flag("time_mode_enabled")

    /** Magic 2048 starts in its harder mode on a first start. */
    fun isHardModeAvailable() = flag("hard_mode_available")

    fun isRedesignEnabled() = flag("redesign_enabled")

    fun isShopEnabled() = flag("shop_enabled")

    fun isSharingEnabled() = flag("sharing_enabled")

    fun isGamesSignedIn() = flag("games_signed_in")

    fun isHighScoreBadgeEnabled() = flag("high_score_badge_enabled")

    fun isBonusEnabled() = flag("bonus_enabled")

    val isBackBlocked: Boolean
        get() = flag("back_blocked")

    @JvmStatic
    fun isTutorialEnabled() = flag("tutorial_enabled")

    @JvmStatic
    fun isAnimationsEnabled() = flag("animations_enabled")

    @JvmStatic
    fun isBoosterTutorialEnabled() = flag("booster_tutorial_enabled")

    @JvmStatic
    fun isHintsEnabled() = flag("hints_enabled")

    @JvmStatic
    fun isBackButtonEnabled() = flag("back_button_enabled")

    @JvmStatic
    fun getGameLimit() = number("game_limit")

    @JvmStatic
    fun getPercentileThreshold() = number("percentile_threshold").toInt()

    /** Every this many visits of a level page an interstitial is shown; 0 never. */
    fun getInterstitialInterval() = number("interstitial_interval")

    /** Every this many visits of a level page the rate dialog is shown; 0 never. */
    fun getRateDialogInterval() = number("rate_dialog_interval")

    /** Diamonds the Magic 2048 Back booster costs. */
    fun getMagicBackBoosterPrice() = number("magic_booster_back_price").toInt()

    /** Diamonds the Magic 2048 Clean booster costs. */
    fun getMagicCleanBoosterPrice() = number("magic_booster_clean_price").toInt()

    fun initialDiamonds() = number("initial_diamonds").toInt()

    fun rewardAmount() = number("reward_amount").toInt()

    fun maxScore() = number("magic_max_score")

    fun getSessionCount() = number("session_count")

    fun getTileDoneDialogState() = TileDoneDialogState.fromState(number("tile_done_dialog_state").toInt())

    fun gameMagicVersion() = MergeBlocksGameplayRedesignState.fromState(number("magic_gameplay_version").toInt())

    /** The classic game's booster rules, one BoosterConfig per booster. */
    fun getInitialBoosters(): List<BoosterConfig> =
        Gson().fromJson(json("booster_config"), Array<BoosterConfig>::class.java)?.toList().orEmpty()

    fun purchasedProducts(): Collection<String> =
        Gson().fromJson(json("purchased_products"), Array<String>::class.java)?.toList().orEmpty()
}
