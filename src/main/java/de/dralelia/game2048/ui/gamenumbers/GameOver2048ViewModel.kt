/*
 * Supplies the game-over screen with Play Games leaderboard data, a delayed ready event and
 * analytics. loadData starts three separate leaderboard queries. Their success listeners fill the
 * variants, currentScore and topScores LiveData that the activity observes; a failed query sets
 * nothing. onScreenResumed runs silent sign-in, posts the ready event after a delay and tracks the
 * screen. This class owns the top-score buffer and releases it when it is replaced and in
 * onCleared.
 */
package de.dralelia.game2048.ui.gamenumbers

import analytics.AnalyticsProvider
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.leaderboard.LeaderboardScore
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import app.ui.effects.ConfigEditEvent
import app.analytics.GameEvent
import app.analytics.GameEvents
import game.GameLeaderboardConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.leaderboard.PlayGamesManager

/**
 * signedIn is fixed when the activity builds this view model; biggestTile is used only for
 * analytics.
 */
class GameOver2048ViewModel(
    application: Application,
    private val biggestTile: Int,
    val signedIn: Boolean,
) : AndroidViewModel(application) {

    /**
     * Fetched on first access, which happens in the activity only when signed in or when the
     * screen is resumed with signedIn set.
     */
    val gamesClient: PlayGamesManager by lazy {
        PlayGamesManager.getInstance(application)
    }

    private val _readyState = MutableLiveData<ConfigEditEvent<Boolean>?>()
    /**
     * distinctUntilChanged passes on only values that are not equal to the previous one.
     */
    val readyState = _readyState.distinctUntilChanged()

    /**
     * Observers first get these initial values: an empty variant list and null scores.
     */
    val variants = MutableLiveData<List<LeaderboardVariant>>(emptyList())
    val currentScore = MutableLiveData<LeaderboardScore?>(null)
    val topScores = MutableLiveData<LeaderboardScoreBuffer?>(null)

    fun hasAccount() = gamesClient.isSignedIn()

    fun loadData(
        leaderboardsId: String?,
    ) {
        Logger.tag("ScoresViewModel").log("loadData()")
        // If the client is null, the three loads below do nothing because of the ?. calls.
        val leaderboardsClient: LeaderboardsClient? = gamesClient.leaderboardsClient
        // A null id becomes an empty string; both score queries use the same time span from
        // GameLeaderboardConfig.
        loadCurrentScore(leaderboardsClient, leaderboardsId ?: "", GameLeaderboardConfig.timeSpan())
        loadTopScores(leaderboardsClient, leaderboardsId ?: "", GameLeaderboardConfig.timeSpan())
        loadLeaderboard(leaderboardsClient, leaderboardsId ?: "")
    }

    fun onScreenResumed(activity: Activity) {
        if (signedIn) {
            gamesClient.silentSignIn(activity)
        }
        // Signal readiness shortly after the screen is shown
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled when the view model is cleared; each
            // resume starts another such job.
            delay(400L)
            _readyState.value = ConfigEditEvent(true)
        }
        AnalyticsProvider.getTracker()?.apply {
            track(GameEvents.GameOverScreen(biggestTile).serialize())
        }
    }

    fun showLeaderboards(activity: Activity, leaderboardsKey: String) {
        AnalyticsProvider.getTracker()?.apply {
            track(GameEvent.ScoresGameOverEvent.serialize())
        }
        gamesClient.showLeaderboards(
            activity, leaderboardsKey, true
        )
    }

    private fun loadCurrentScore(
        leaderboardsClient: LeaderboardsClient?,
        leaderboardId: String,
        timeSpan: Int
    ) {
        leaderboardsClient
            ?.loadCurrentPlayerLeaderboardScore(
                leaderboardId,
                timeSpan,
                0
            )?.addOnSuccessListener {
                Logger.tag("ScoresViewModel").log("getCurrentPlayerLeaderboardScore() onSuccess")
                // If the result holds no score, the previous currentScore value stays.
                it?.get()?.let { score ->
                    currentScore.value = score
                }
            }
    }

    private fun loadLeaderboard(
        leaderboardsClient: LeaderboardsClient?,
        leaderboardId: String,
    ) {
        leaderboardsClient
            ?.loadLeaderboardMetadata(
                leaderboardId,
                true
            )?.addOnSuccessListener { dataBuffer ->
                Logger.tag("ScoresViewModel").log("getCurrentGameScoreInformation() onSuccess")
                // Missing metadata sets an empty list, so the variants are cleared, while the
                // score loads keep their old values.
                variants.value = dataBuffer?.get()?.variants ?: emptyList()
            }
    }

    private fun loadTopScores(
        leaderboardsClient: LeaderboardsClient?,
        leaderboardId: String,
        timeSpan: Int
    ) {
        leaderboardsClient
            ?.loadTopScores(
                leaderboardId,
                timeSpan,
                0,
                4
            )?.addOnSuccessListener { scoreBuffer ->
                Logger.tag("ScoresViewModel").log("getTopPlayers() onSuccess")
                scoreBuffer?.get()?.let { leaderboardScores ->
                    leaderboardScores.scores?.let {
                        // Only a non-null buffer is published, and the one it replaces is
                        // released. Otherwise the previous top scores remain.
                        topScores.value?.release()
                        topScores.value = it
                    }
                }
            }
    }

    override fun onCleared() {
        // Releases the buffer that was last published, because nothing else here releases it.
        topScores.value?.release()
    }
}
