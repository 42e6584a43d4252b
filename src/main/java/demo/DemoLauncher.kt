package demo

import android.content.Context
import android.content.Intent

/**
 * The demo of the settings' debug rows: the app run again from its launcher screen.
 */
object DemoLauncher {

    fun start(context: Context) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
