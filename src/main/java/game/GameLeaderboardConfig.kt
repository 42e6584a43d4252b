package game

import com.google.android.gms.games.leaderboard.LeaderboardVariant

object GameLeaderboardConfig {

    /**
     * The time span the result screen's leaderboard block reads: the weekly one, the board it
     * opens.
     */
    @JvmStatic
    fun timeSpan(): Int = LeaderboardVariant.TIME_SPAN_WEEKLY
}
