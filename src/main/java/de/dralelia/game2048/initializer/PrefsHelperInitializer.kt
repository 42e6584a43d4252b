/*
 * An App Startup initializer that stores the given context in PrefsHelper through setAppContext.
 * No other initializer is declared as a prerequisite.
 */
package de.dralelia.game2048.initializer

import android.content.Context
import androidx.startup.Initializer
import de.dralelia.game2048.helpers.PrefsHelper

class PrefsHelperInitializer : Initializer<Unit> {

    fun initPrefsHelper(context: Context) {
        PrefsHelper.setAppContext(context)
    }

    override fun create(context: Context) = initPrefsHelper(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
