/*
 * Checks that Gson maps the snake-case JSON keys and the type string onto BoosterConfig, and that
 * the config comes back equal after a Parcel write and read.
 */
package com.aldatra.core.view.booster

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import de.dralelia.game2048.AppTestRunner

@RunWith(AppTestRunner::class)
class BoosterConfigTest {

    @Test
    fun gsonReadsTypeByItsSerializedNameAndTheConfigSurvivesAParcel() {
        val json = """[{"type":"clean","count_on_start":2,"moves_count_to_unlock":10,
            "count_one_time_increment":1,"coins_count_for_increment":50}]"""
        val config = Gson().fromJson(json, Array<BoosterConfig>::class.java).single()
        assertEquals(BoosterViewType.Clean, config.type)
        assertEquals(10, config.movesCountToUnlock)

        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // Reading must start where writing began.
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST")
        val creator = BoosterConfig::class.java.getField("CREATOR").get(null) as android.os.Parcelable.Creator<BoosterConfig>
        assertEquals(config, creator.createFromParcel(parcel))
    }
}
