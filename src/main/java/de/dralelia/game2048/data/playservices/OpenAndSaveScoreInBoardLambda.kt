/*
 * Treats a score submission result as the signal to open one leaderboard in the given activity
 * through the manager.
 */
package de.dralelia.game2048.data.playservices

import android.app.Activity
import app.leaderboard.PlayGamesManager as LeaderboardsGameServicesManager
import com.google.android.gms.games.leaderboard.ScoreSubmissionData

internal class OpenAndSaveScoreInBoardLambda(
    private val manager: LeaderboardsGameServicesManager,
    private val activity: Activity,
    private val leaderboardId: String
) : Function1<Any?, Unit> {

    override fun invoke(data: Any?) {
        // The cast throws for null or any other type, so only a ScoreSubmissionData reaches the
        // leaderboard call.
        data as ScoreSubmissionData
        manager.openLeaderboard(activity, leaderboardId)
    }
}
