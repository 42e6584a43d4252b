// Stand-in for Play Games' answer to a score submission (play-services-games); nothing reads it.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
}
