/*
 * Gives activities that extend it Play Games leaderboard actions and a sign-in flow, all routed
 * through one PlayGamesManager fetched lazily with the application context. Subclasses supply the
 * leaderboard string resource and the score by overriding leaderboardKeyId and scoreToSubmit; a
 * value of 0 means no leaderboard. Each resume tries a silent sign-in. Sign-in results come back
 * through onActivityResult, where the request code picks the follow-up action, and player updates
 * observed from onCreate reach onPlayerLoaded.
 */
package de.dralelia.game2048.abstracts

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.analytics.GameEvent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.Player
import de.dralelia.game2048.R
import app.leaderboard.PlayGamesManager
import logging.Logger

abstract class GooglePlayServicesActivity : FullScreenActivity() {

    private var dialog: AlertDialog? = null

    /**
     * Resolves the resource only when it is non-zero and falls back to an empty string, so the
     * helper calls never run getString(0).
     */
    private val leaderboardKey: String
        get() = if (leaderboardKeyId != 0) {
            getString(leaderboardKeyId)
        } else {
            ""
        }

    private val hasLeaderboard: Boolean
        get() = leaderboardKeyId != 0

    /**
     * Not fetched until first use, which is normally the observer setup in onCreate.
     */
    private val helper: PlayGamesManager by lazy {
        createHelper(this@GooglePlayServicesActivity)
    }

    protected open val leaderboardKeyId: Int
        @StringRes get() = 0

    protected open val scoreToSubmit: Long
        get() = 0

    /**
     * Show all leaderboards.
     */
    fun openAllLeaderboards(fromGameplay: Boolean = false, isRedesign: Boolean = false) {
        // fromGameplay takes priority over isRedesign, so (true, true) logs Leaderboards2048Event
        // and isRedesign only matters when fromGameplay is false.
        if (fromGameplay) {
            logEvent(GameEvent.Leaderboards2048Event.serialize())
        } else {
            if (isRedesign) {
                logEvent(GameEvent.LeaderboardsLevelsEvent.serialize())
            } else {
                logEvent(GameEvent.LeaderboardsHomeEvent.serialize())
            }
        }
        helper.showLeaderboards(this, leaderboardKey, fromGameplay)
    }

    /**
     * Submit score to the leaderboard.
     */
    private fun submitScore() {
        // Runs only after a successful sign-in with request code 9003. Without a leaderboard id it
        // does nothing.
        if (hasLeaderboard) {
            helper.openAndSaveScore(
                this,
                scoreToSubmit, getString(leaderboardKeyId)
            )
        }
    }

    private fun openLeaderboardAfterSignIn() {
        helper.openLeaderboard(
            this, leaderboardKey
        )
    }

    private fun signInSilently() {
        helper.silentSignIn(
            this
        )
    }

    /**
     * Show the leaderboard of [leaderboardKey].
     */
    fun showLeaderboard() {
        helper.openLeaderboardOrSignIn(
            this, leaderboardKey
        )
    }

    protected open fun onPlayerLoaded(player: Player) {
    }

    /**
     * Uses the caller's resource id rather than leaderboardKeyId. An id of 0 submits nothing and
     * only logs a warning.
     */
    protected fun submitScoreToLeaderboard(score: Long, @StringRes leaderboardId: Int) {
        if (leaderboardId != 0) {
            helper.submitScore(
                score, getString(leaderboardId)
            )
        } else {
            Logger.tag("GooglePlayActivity")
                .warn("submitScoreInBoard is not valid leaderboards key")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            // Request codes of the Play Games sign-in flows
            9001, 9002, 9003 -> {
                val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                try {
                    val account = task.getResult(ApiException::class.java)
                    // The account goes to the helper before the follow-up actions, so they run
                    // while connected. Code 9001 only connects.
                    helper.onConnected(account)
                    if (requestCode == 9002) {
                        openLeaderboardAfterSignIn()
                    } else if (requestCode == 9003) {
                        submitScore()
                    }
                } catch (e: ApiException) {
                    val message = getString(R.string.sign_in_failed)
                    // If a failure dialog is still visible, no second one is stacked. Otherwise
                    // any old dialog is dismissed and a new one replaces it.
                    helper.onDisconnected()
                    // Do not show if already shown
                    if (dialog != null && (dialog as AlertDialog).isShowing) {
                        return
                    }
                    if (dialog != null) {
                        (dialog as AlertDialog).dismiss()
                    }
                    dialog = AlertDialog.Builder(this)
                        .setMessage(message)
                        .setCancelable(true)
                        .setNeutralButton(android.R.string.ok, null)
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to this activity's lifecycle, and null players are ignored.
        helper.playerLiveData.observe(this, Observer<Player?> { player -> player?.let { this.onPlayerLoaded(it) } })
    }

    override fun onResume() {
        super.onResume()
        Logger.tag("GooglePlayActivity").debug("onResume()")
        // Also runs when returning from the sign-in screen, since that resumes the activity.
        signInSilently()
    }

    companion object {
        private fun createHelper(activity: GooglePlayServicesActivity): PlayGamesManager {
            // Passes the application rather than the activity to getInstance.
            return PlayGamesManager.getInstance(activity.application)
        }
    }
}
