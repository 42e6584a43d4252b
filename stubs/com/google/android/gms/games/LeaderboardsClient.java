// Stand-in for Play Games' leaderboards client (play-services-games). Scores are kept in memory,
// the local player's best one per leaderboard, and every time span answers from them; the
// leaderboard intents are plain intents that open nothing here.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";

    private static final Map<String, Long> scores = new HashMap<>();

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan, int collection) {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard_id", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARD));
    }

    public void submitScore(String leaderboardId, long score) {
        Long best = scores.get(leaderboardId);
        // A higher score always wins here, while Play Games follows each leaderboard's score
        // order, which can rank lower scores higher.
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        submitScore(leaderboardId, score);
        return Tasks.forResult(new ScoreSubmissionData());
    }

    /** Null data while the local player has no score on that leaderboard. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int timeSpan, int collection) {
        return Tasks.forResult(new AnnotatedData<>(localScore(leaderboardId)));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(
            String leaderboardId, int timeSpan, int collection, int maxResults) {
        // Only the local player's score, at rank 1, is returned, while Play Games also returns
        // other players' scores.
        List<LeaderboardScore> top = new ArrayList<>();
        LeaderboardScore score = localScore(leaderboardId);
        if (score != null && maxResults > 0) {
            top.add(score);
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(top))));
    }

    public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new Leaderboard(scores.containsKey(leaderboardId) ? 1 : 0)));
    }

    private static LeaderboardScore localScore(String leaderboardId) {
        Long score = scores.get(leaderboardId);
        return score == null ? null : new LeaderboardScore(Player.LOCAL, 1, score);
    }
}
