/*
 * An App Startup initializer that plants a Timber DebugTree. It does not use the context argument.
 */
package de.dralelia.game2048.initializer

import android.content.Context
import androidx.startup.Initializer
import timber.log.Timber

class TimberInitializer : Initializer<Unit> {

    fun initTimber(context: Context) {
        // DebugTree tags each line with the calling class name unless a tag is set explicitly.
        Timber.plant(Timber.DebugTree())
    }

    /**
     * Plants the tree that logging.Logger writes through.
     */
    override fun create(context: Context) = initTimber(context)

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
