/*
 * An App Startup initializer that sets up AnalyticsManager once, with no prerequisite
 * initializers.
 */
package de.dralelia.game2048.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import analytics.AnalyticsManager

class AnalyticsInitializer : Initializer<Unit> {

    /**
     * The cast requires the supplied context to be the Application itself. Any other Context
     * throws ClassCastException here.
     */
    fun initAnalytics(context: Context) {
        AnalyticsManager.initialize(context as Application, true)
    }

    override fun create(context: Context) = initAnalytics(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
