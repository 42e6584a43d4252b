/*
 * Starts the received intent for a result with request code 5001.
 */
package de.dralelia.game2048.data.playservices

import android.app.Activity
import android.content.Intent

internal class OpenScoreBoardLambda(val activity: Activity) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        val intent = data as Intent
        // Resolving first keeps startActivityForResult from throwing when no activity handles the
        // intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 5001)
        }
    }
}
