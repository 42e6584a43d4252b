package de.dralelia.game2048.helpers

import android.content.Context
import app.booster.BoosterPrefs

/**
 * Start-up set-up of the classic 2048 game: its booster store.
 */
object Base2048Configurator {

    fun configure(context: Context) {
        BoosterPrefs.init(context)
    }
}
