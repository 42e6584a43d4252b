package config

import com.aldatra.core.view.booster.BoosterViewType
import com.aldatra.core.view.booster.BoosterConfig as BoosterTypeConfig

/**
 * The booster rules the game screen was started with, one entry per booster type. A type without
 * an entry takes the default the caller passes.
 */
class BoosterConfig(private val configs: List<BoosterTypeConfig>) {

    /** Moves that unlock the booster. */
    fun getMaxProgress(type: BoosterViewType, default: Int): Int =
        configFor(type)?.movesCountToUnlock ?: default

    /** Boosters granted once, on the first game. */
    fun getInitialCount(type: BoosterViewType, default: Int): Int =
        configFor(type)?.countOnStart ?: default

    /** Boosters one rewarded video gives. */
    fun getRewardCount(type: BoosterViewType, default: Int): Int =
        configFor(type)?.countOneTimeIncrement ?: default

    private fun configFor(type: BoosterViewType): BoosterTypeConfig? = configs.firstOrNull { it.type == type }
}
