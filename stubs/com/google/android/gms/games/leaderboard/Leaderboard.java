// Stand-in for a Play Games leaderboard's metadata (play-services-games): one public variant per
// time span, each counting the scores kept for it.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;

public class Leaderboard {

    private final ArrayList<LeaderboardVariant> variants = new ArrayList<>();

    public Leaderboard(long numScores) {
        for (int timeSpan = LeaderboardVariant.TIME_SPAN_DAILY; timeSpan <= LeaderboardVariant.TIME_SPAN_ALL_TIME; timeSpan++) {
            variants.add(new LeaderboardVariant(timeSpan, LeaderboardVariant.COLLECTION_PUBLIC, numScores));
        }
    }

    public ArrayList<LeaderboardVariant> getVariants() {
        return variants;
    }
}
