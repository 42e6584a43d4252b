package de.dralelia.game2048.initializer

import android.content.Context
import androidx.startup.Initializer

class TimberInitializer : Initializer<Unit> {

    fun initTimber(context: Context) {
    }

    /**
     * initTimber has an empty body, so this runs no work.
     */
    override fun create(context: Context) = initTimber(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
