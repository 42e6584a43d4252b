package com.aldatra.core.view.booster

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parsed by Gson through the SerializedName keys and passed on as a Parcelable. Gson matches type
 * by its enum name ("back" or "clean"), not by its id.
 */
@Parcelize
data class BoosterConfig(
    @SerializedName("type")
    val type: BoosterViewType,

    @SerializedName("count_on_start")
    val countOnStart: Int,

    /**
     *
     * Количество ходов в игре, при котором открывается БУСТЕР
     *
     * **/
    @SerializedName("moves_count_to_unlock")
    val movesCountToUnlock: Int,

    @SerializedName("count_one_time_increment")
    /**
     *
     * Кол-во бустеров, которые пользователь может получить, если потратит [coinsCountForOneTimeIncrement] монет
     *
     * */
    val countOneTimeIncrement: Int,

    @SerializedName("coins_count_for_increment")
    /**
     *
     * Кол-во монет, которые должен потратить пользователь, чтобы получить бустер
     *
     * **/
    private val coinsCountForOneTimeIncrement: Int?,
) : Parcelable
