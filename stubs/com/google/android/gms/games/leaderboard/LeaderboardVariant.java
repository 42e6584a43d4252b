// Stand-in for a Play Games leaderboard variant (play-services-games).
package com.google.android.gms.games.leaderboard;

/**
 * Play Games makes this an interface; here a constructor stores values unchecked.
 */
public class LeaderboardVariant {

    public static final int TIME_SPAN_DAILY = 0;
    public static final int TIME_SPAN_WEEKLY = 1;
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private final int timeSpan;
    private final int collection;
    private final long numScores;

    public LeaderboardVariant(int timeSpan, int collection, long numScores) {
        this.timeSpan = timeSpan;
        this.collection = collection;
        this.numScores = numScores;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public int getCollection() {
        return collection;
    }

    public long getNumScores() {
        return numScores;
    }
}
