/*
 * An App Startup initializer that configures ads with the context it is given. It declares no
 * other initializers that must run first.
 */
package de.dralelia.game2048.initializer

import android.content.Context
import androidx.startup.Initializer
import de.dralelia.game2048.helpers.AdsConfigurator

class AdsInitializer : Initializer<Unit> {

    fun initAds(context: Context) {
        AdsConfigurator.configure(context)
    }

    override fun create(context: Context) = initAds(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
