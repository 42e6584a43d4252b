package app.reward

import com.aldatra.core.view.booster.BoosterViewType

/**
 * A number of boosters of one type: a purchase waiting for its rewarded video, or the count it
 * brought.
 */
data class Booster(val count: Int, val type: BoosterViewType)
