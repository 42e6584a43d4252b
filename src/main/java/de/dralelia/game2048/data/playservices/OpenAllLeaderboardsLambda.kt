/*
 * Launches the leaderboard intent it receives for a result, but only when an installed activity
 * can handle it.
 */
package de.dralelia.game2048.data.playservices

import android.app.Activity
import android.content.Intent
import de.dralelia.game2048.abstracts.FullScreenActivity

internal class OpenAllLeaderboardsLambda(activity: FullScreenActivity) : (Any?) -> Unit {
    private val activity: Activity

    init {
        this.activity = activity
    }

    override fun invoke(data: Any?) {
        // A null or non-Intent argument makes this cast throw.
        val intent = data as Intent
        // resolveActivity returns null when nothing can handle the intent, and starting it then
        // would throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, 5001)
        }
    }
}
