/*
 * Holds one process-wide link to Google Play Games sign-in and leaderboards. Construction builds
 * only the sign-in client. The leaderboard and player clients exist only after onConnected
 * receives an account, so leaderboard calls made before then, or after onDisconnected clears the
 * clients, do nothing. silentSignIn sends its outcome to onConnected or onDisconnected.
 * onConnected fetches the current player into the companion's currentPlayer and into
 * playerLiveData.
 */
package app.leaderboard

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.games.Games
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.Player
import com.google.android.gms.games.PlayersClient
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import com.google.android.gms.games.leaderboard.ScoreSubmissionData
import com.google.android.gms.tasks.Task
import logging.Logger

class PlayGamesManager private constructor(application: Application) {
    private var signInClient: GoogleSignInClient?

    private val application: Application
    var leaderboardsClient: LeaderboardsClient? = null
        private set
    private var playersClient: PlayersClient? = null
    val playerLiveData: MutableLiveData<Player?> = MutableLiveData()
    private var signedInAccount: GoogleSignInAccount? = null
    private var accountChanged = false

    companion object {
        @Volatile
        private var instance: PlayGamesManager? = null
        var currentPlayer: Player? = null
            private set

        /**
         * This is double-checked locking. The volatile read skips the lock once the instance is
         * set, and the second check inside synchronized stops two threads from each creating one.
         * Only the first caller's application is kept.
         */
        fun getInstance(application: Application): PlayGamesManager {
            return instance ?: synchronized(this) {
                instance ?: PlayGamesManager(application).also { instance = it }
            }
        }
    }

    init {
        this.application = application
        GoogleApiAvailability.getInstance().cancelAvailabilityErrorNotifications(application)
        signInClient = GoogleSignIn.getClient(
            application, GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
            ).build()
        )
    }

    fun openLeaderboard(activity: Activity, leaderboardsKey: String) {
        Logger.debug("openScoreBoard")
        leaderboardsClient?.getLeaderboardIntent(leaderboardsKey, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
            ?.addOnSuccessListener {
                // The intent starts only if some activity can handle it. Otherwise nothing
                // happens.
                if (it.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(it, 5001)
                }
            }
    }

    fun silentSignIn(activity: Activity) {
        Logger.debug("signInSilently()")
        // Because the activity is passed, the listener is removed when that activity stops, so a
        // late result is not delivered.
        signInClient?.silentSignIn()?.addOnCompleteListener(activity) { task ->
            if (task.isSuccessful) {
                Logger.debug("signInSilently(): success")
                onConnected(task.result)
            } else {
                Logger.error(task.exception, "signInSilently(): failure")
                onDisconnected()
            }
        }
    }

    fun startSignIn(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(signInClient?.signInIntent, requestCode)
    }

    fun submitScore(score: Long, leaderboardsKey: String) {
        // Does nothing until onConnected has created the client.
        leaderboardsClient?.submitScore(
            leaderboardsKey,
            score
        )
    }

    /**
     * Returns null when there is no client. Otherwise the task finishes once the submission has
     * been processed.
     */
    fun submitScoreWithResult(score: Long, leaderboardsKey: String): Task<ScoreSubmissionData?>? {
        return leaderboardsClient?.submitScoreImmediate(leaderboardsKey, score)
    }

    fun isSignedIn(): Boolean {
        // Reads the account that Google Sign-In has stored, not signedInAccount, so this can be
        // true before onConnected has run in this process.
        return GoogleSignIn.getLastSignedInAccount(application) != null
    }

    fun onConnected(googleSignInAccount: GoogleSignInAccount?) {
        Logger.debug("onConnected(): connected to Google APIs")
        // When the same account arrives twice, the existing clients are kept and no player request
        // is made. For example, null followed by account A sets accountChanged and builds clients
        // for A.
        if (signedInAccount != googleSignInAccount) {
            accountChanged = true
            signedInAccount = googleSignInAccount
        } else {
            accountChanged = false
        }
        if (accountChanged) {
            googleSignInAccount?.let {
                leaderboardsClient =
                    Games.getLeaderboardsClient(application, it)
                playersClient = Games.getPlayersClient(application, it)
            }
            val playerTask = playersClient?.currentPlayer
            playerTask?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    currentPlayer = task.result
                    // Only a non-null player is published. A failed task leaves currentPlayer and
                    // playerLiveData unchanged.
                    currentPlayer?.let { playerLiveData.value = it }
                }
            }
        }
    }

    fun onDisconnected() {
        Logger.debug("onDisconnected()")
        leaderboardsClient = null
        playersClient = null
        // postValue, unlike the setValue in onConnected, delivers null to observers on the main
        // thread from any calling thread.
        playerLiveData.postValue(null)
        currentPlayer = null
        signedInAccount = null
    }

    fun showLeaderboards(activity: Activity,leaderboardsKey: String, singleLeaderboard: Boolean) {
        // A single leaderboard opens with the weekly time span, unlike the all-time view in
        // openLeaderboard. Otherwise the list of all leaderboards opens.
        val taskOptionalIntent =
            if (singleLeaderboard) leaderboardsClient?.getLeaderboardIntent(
                leaderboardsKey,
                LeaderboardVariant.TIME_SPAN_WEEKLY,
                LeaderboardVariant.COLLECTION_PUBLIC
            )
                 else leaderboardsClient?.allLeaderboardsIntent
        taskOptionalIntent
            ?.addOnSuccessListener {
                if (it.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(
                        it,
                        5001
                    )
                }
            }
    }

    fun openAndSaveScore(activity: Activity, score: Long, leaderboardsKey: String) {
        Logger.debug("openAndSaveScoreInBoard leaderboardsKeyResId = $leaderboardsKey score = $score")
        // On success, the leaderboard opens once the score is recorded. On failure, the score is
        // sent again without waiting for a result, and the leaderboard opens anyway.
        submitScoreWithResult(score,leaderboardsKey)?.addOnSuccessListener {
            openLeaderboard(activity,leaderboardsKey)
        }?.addOnFailureListener {
            Logger.debug("openAndSaveScoreInBoard onError error = %s", it.message)
            submitScore(score,leaderboardsKey)
            openLeaderboard(activity,leaderboardsKey)
        }
    }

    fun openLeaderboardOrSignIn(activity: Activity, leaderboardsKey: String) {
        // Being signed in only means a stored account exists. If onConnected has not yet created
        // the client, openLeaderboard does nothing.
        if (isSignedIn())
            openLeaderboard(activity,leaderboardsKey)
        else
            startSignIn(activity, 9002)

    }
}
