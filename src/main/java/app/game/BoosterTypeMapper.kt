/*
 * Maps each booster view type to a fixed count: Clean gives 2, Back gives 3.
 */
package app.game

import com.aldatra.core.view.booster.BoosterViewType

object BoosterTypeMapper{

    fun getBoosterCount(boosterType: BoosterViewType): Int = when(boosterType) {
        BoosterViewType.Clean -> 2
        BoosterViewType.Back -> 3
    }
}
