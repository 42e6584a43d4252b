/*
 * Defines the two booster kinds, each with a numeric id for XML attributes and a Gson name for
 * JSON.
 */
package com.aldatra.core.view.booster

import com.google.gson.annotations.SerializedName

enum class BoosterViewType(val id: Int) {

    @SerializedName("back")
    Back(1),
    @SerializedName("clean")
    Clean(2);

    companion object {
        /**
         * Any id without a match, such as 0, throws IllegalArgumentException.
         */
        fun fromId(id: Int): BoosterViewType {
            return BoosterViewType.values().firstOrNull {
                it.id == id
            } ?: throw IllegalArgumentException()
        }
    }
}
