/*
 * Shows the game-over screen, using the biggest tile, its colour, the score, the high score and
 * the game mode that the launching intent passed in. On creation it sets a force-new-game
 * preference for the mode, or the default key when no mode was passed. Play Again sets that
 * preference back to false and returns a RESTART result to the caller. When games sign-in is on,
 * the view model's player, current score, top scores and variant LiveData are passed to the
 * ratings view, and tapping the result container opens that mode's leaderboard. Back and the back
 * button navigate up and set no result.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.layout.GameOver2048Binding
import by.kirich1409.viewbindingdelegate.viewBinding
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.abstracts.FullScreenActivity
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import effects.ContrastChecker
import game.DefaultGameKeys
import game.GameModeKeys
import gamemode.GameModeTitleResolver
import kotlinx.coroutines.FlowPreview
import logging.Logger
import views.setTintColor

@FlowPreview
open class GameOver2048Activity : FullScreenActivity() {

    /**
     * Returned to the caller under RESULT_KEY; finishWithRestart is where RESTART is put.
     */
    enum class GameOverResult {
        RESTART, CONTINUE
    }

    /**
     * -1 when the extra is missing; bindViews shows it as-is and the view model tracks it in
     * analytics.
     */
    private val biggestTile: Int by lazy {
        intent.getIntExtra(RESULT_NUMBER_KEY, -1)
    }

    /**
     * 0 means no colour was passed, and bindViews then uses light_track instead.
     */
    private val biggestTileColor: Int by lazy {
        intent.getIntExtra(RESULT_NUMBER_COLOR_KEY, 0)
    }

    /**
     * Both score and highScore default to -1, so if both extras are missing, -1 == -1 and
     * updateHighScoreLayout treats it as a best score.
     */
    private val score: Long by lazy {
        intent.getLongExtra(RESULT_SCORE_KEY, -1)
    }

    private val highScore: Long by lazy {
        intent.getLongExtra(RESULT_HIGH_SCORE_KEY, -1)
    }

    /**
     * On API 33 and later the typed getter is used; older versions cast with as?, so a value of
     * any other type becomes null. A null mode selects the default preference key and the classic
     * title.
     */
    private val gameModeType: GameModeType? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(RESULT_GAME_MODE_TYPE_KEY, GameModeType::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(RESULT_GAME_MODE_TYPE_KEY) as? GameModeType
        }
    }

    /**
     * The viewModels delegate is lazy, so the factory runs on first access in onCreate. It
     * captures isSignedIn at that moment, and the view model keeps that value across configuration
     * changes.
     */
    private val viewModel: GameOver2048ViewModel by viewModels {
        viewModelFactory {
            initializer {
                GameOver2048ViewModel(
                    application,
                    biggestTile,
                    isSignedIn,
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_game_over_2048
    /**
     * The binding is built from the existing view with id container, not inflated here.
     */
    private val viewBinding: GameOver2048Binding by viewBinding(GameOver2048Binding::fromView, R.id.container)
    override val titleText: String
        get() = getString(R.string.gameover_title)
    override val screenId: Int
        get() = GameSettings.getSessionCount().toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Until the player restarts, the game screen must start a new game
        gameModeType?.let {
            // Preference key derived from the mode; the same expression in bindViews must build
            // the same key, or Play Again would clear a different flag.
            PrefsHelper.putBoolean(GameModeKeys.keyFor(it, FORCE_NEW_GAME_KEY), true)
        } ?: PrefsHelper.putBoolean(DefaultGameKeys.keyFor(FORCE_NEW_GAME_KEY), true)
        // Binds the view model for layout expressions; setting the lifecycle owner lets LiveData
        // used in the layout update the views.
        viewBinding.setVariable(BR.viewModel, viewModel)
        viewBinding.lifecycleOwner = this
        // Runs once, because score and high score come only from the intent.
        updateHighScoreLayout()
        observeViewModel()
        setLeaderboardClickListener()

        // Handles back press itself and navigates up to the parent, so no RESTART result reaches
        // the caller.
        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateUp()
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: silent sign-in, a new delayed ready event and a screen analytics
        // event.
        viewModel.onScreenResumed(this)
        // Done on each resume, so the listeners and texts are set again every time.
        bindViews()
    }

    private fun setLeaderboardClickListener() {
        with(viewBinding) {
            resultContainer.setOnClickListener {
                viewModel.showLeaderboards(this@GameOver2048Activity, gameModeTitle)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.readyState.observe(this) {
            // The full-screen ad is paused only when the event holds true and
            // getContentIfNotHandled returns it; adsController may be null, and then nothing
            // happens.
            if (it?.getContentIfNotHandled() == true) {
                adsController?.pauseFullScreenAd()
            }
        }
        // Decided once in onCreate; if sign-in was off then, no leaderboard observers exist and
        // the ratings view never updates.
        if (isSignedIn) {
            viewModel.gamesClient.playerLiveData
                .observe(this) {
                    // Every player emission reloads the current score, the top scores and the
                    // metadata with this title as the id.
                    viewModel.loadData(gameModeTitle)
                }
            viewModel.currentScore
                .observe(this) {
                    Logger.tag("GameOver2048Activity").log("getCurrentPlayerLeaderboardScore onSuccess()")
                    viewBinding.ratingPlayersView.updateCurrentPlayer(it)
                }
            viewModel.topScores
                .observe(this) {
                    Logger.tag("GameOver2048Activity").log("getTopPlayers onSuccess()")
                    // hasAccount asks the games client at delivery time, which may differ from the
                    // saved sign-in setting.
                    viewBinding.ratingPlayersView.updateTopPlayers(
                        viewModel.hasAccount(),
                        it
                    )
                }
            viewModel.variants
                .observe(this) {
                    Logger.tag("GameOver2048Activity").log("getCurrentGameScoreInformation onSuccess()")
                    viewBinding.ratingPlayersView.updateTotalPlayers(it)
                }
        }
    }

    /**
     * Read again on each access, so it can differ from the value the view model captured.
     */
    private val isSignedIn: Boolean
        get() = GameSettings.isGamesSignedIn()

    // Empty when the mode has no title resource; without a mode (Magic 2048), its leaderboard key
    private val gameModeTitle: String
        get() = gameModeType?.let {
            // A resource id of 0 means the mode has no title.
            val titleRes = GameModeTitleResolver(it).titleRes
            if (titleRes != 0) getString(titleRes) else ""
        } ?: getString(R.string.title_2048_classic)

    private fun updateHighScoreLayout() {
        // For example, a score of 5120 and a high score of 5120 give true, so the badge shows if
        // it is enabled.
        val isBestScore = score == highScore
        viewBinding.overlayLayout.isVisible = isBestScore && GameSettings.isHighScoreBadgeEnabled()
        viewBinding.currentScoreContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.getDimensionPixelSize(
                if (isBestScore && GameSettings.isHighScoreBadgeEnabled()) {
                    // With the badge visible the score container moves up to space_128; otherwise
                    // it uses space_144.
                    R.dimen.space_128
                } else R.dimen.space_144
            )
        }
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.backButton).setOnClickListener {
            navigateUp()
        }
        findViewById<Button>(R.id.btnPlayAgain).setOnClickListener {
            gameModeType?.let {
                // Must be written before finishWithRestart so the game screen does not force
                // another new game.
                PrefsHelper.putBoolean(GameModeKeys.keyFor(it, FORCE_NEW_GAME_KEY), false)
            } ?: PrefsHelper.putBoolean(DefaultGameKeys.keyFor(FORCE_NEW_GAME_KEY), false)
            finishWithRestart()
        }
        findViewById<TextView>(R.id.tvTile).apply {
            // Any passed colour equal to 0, including fully transparent black, also falls back to
            // light_track.
            val tint = if (biggestTileColor != 0) {
                biggestTileColor
            } else {
                ContextCompat.getColor(this@GameOver2048Activity, R.color.light_track)
            }
            setTintColor(R.dimen.gameover_max_number_background, tint)
            // This checks the tint shown, the passed colour or its light fallback, to pick white or
            // black text.
            if (!ContrastChecker.isLightColor(tint)) {
                setTextColor(ContextCompat.getColor(this@GameOver2048Activity, R.color.white))
            } else {
                setTextColor(ContextCompat.getColor(this@GameOver2048Activity, R.color.black))
            }
            // Shows -1 if the extra was missing.
            text = biggestTile.toString()
        }
        findViewById<TextView>(R.id.score).text = score.toString()
        findViewById<TextView>(R.id.bestScore).text = highScore.toString()
    }

    private fun finishWithRestart() {
        val intent = Intent().apply {
            putExtra(RESULT_KEY, GameOverResult.RESTART)
        }
        // The caller reads GameOverResult under RESULT_KEY from this result intent.
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun navigateUp() {
        // Needs a parent activity for this screen; it sets no result.
        NavUtils.navigateUpFromSameTask(this@GameOver2048Activity)
    }

    companion object {
        private const val RESULT_SCORE_KEY = "score"
        private const val RESULT_NUMBER_KEY = "biggest_tile"
        private const val RESULT_NUMBER_COLOR_KEY = "biggest_tile_color"
        private const val RESULT_HIGH_SCORE_KEY = "high_score"
        private const val RESULT_GAME_MODE_TYPE_KEY = "game_mode_type"
        /**
         * Base name combined with the mode or default key, giving a separate flag per mode.
         */
        private const val FORCE_NEW_GAME_KEY = "force_new_game_2048"
        /**
         * Public so the caller can read the result extra.
         */
        const val RESULT_KEY = "game_over_result_tag"
    }
}
