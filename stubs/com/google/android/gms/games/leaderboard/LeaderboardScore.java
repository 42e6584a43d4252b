// Stand-in for a Play Games leaderboard score (play-services-games).
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore {

    private final Player holder;
    private final long rank;
    private final long score;

    public LeaderboardScore(Player holder, long rank, long score) {
        this.holder = holder;
        this.rank = rank;
        this.score = score;
    }

    public long getRank() {
        return rank;
    }

    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    /**
     * Plain digits here, while Play Games formats it by the leaderboard's score format.
     */
    public String getDisplayScore() {
        return String.valueOf(score);
    }

    public Player getScoreHolder() {
        return holder;
    }

    public String getScoreHolderDisplayName() {
        return holder.getDisplayName();
    }

    /** The local player has no picture. */
    public Uri getScoreHolderIconImageUri() {
        return null;
    }
}
