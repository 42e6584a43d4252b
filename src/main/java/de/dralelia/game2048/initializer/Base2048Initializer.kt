/*
 * An App Startup initializer that passes the given context to Base2048Configurator.
 */
package de.dralelia.game2048.initializer

import android.content.Context
import androidx.startup.Initializer
import de.dralelia.game2048.helpers.Base2048Configurator

class Base2048Initializer : Initializer<Unit> {

    fun initBase2048(context: Context) {
        Base2048Configurator.configure(context)
    }

    override fun create(context: Context) = initBase2048(context)

    /**
     * An empty list means App Startup may run this in any order relative to the other
     * initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
