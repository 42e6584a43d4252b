/*
 * Runs the magic-number game screen, tying a MagicView board to score, goal, next-tile and diamond
 * views, a first-run tutorial overlay, two diamond-paid boosters (undo and clean) and
 * rewarded-video diamonds. configureGameView registers listeners on the board's game, and these
 * drive the screen: score text, next-tile chips, goal label and best-tile dialog, tutorial steps,
 * game over and booster dimming. The game is written to the default preferences in onPause and
 * onSaveInstanceState. onResume restores it, except once after a restart chosen on the game-over
 * screen, which sets preserveStateOnResume. The diamond balance is read from and written through
 * Main2048DiamondsDataBridge. The counter animations start from the number currently shown in the
 * diamonds view, so that view must always hold a plain integer. The design variant is read once
 * per instance, and every find*ByDesign lookup and applyDesignLayout choose views from that single
 * value.
 */
package de.dralelia.game2048.ui.gamenumbers

import analytics.AnalyticsProvider
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.aldatra.ads.rewarded.ironsource.IronSourceRewardedVideoManager
import com.aldatra.core.view.booster.BoosterViewType
import com.aldatra.magicnumbergame.game.MagicGame
import com.aldatra.magicnumbergame.game.MagicView
import com.aldatra.utils.extensions.EventResumedObserver
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.R
import contextextensions.dpToPx
import contextextensions.isRtl
import de.dralelia.game2048.abstracts.GooglePlayServicesActivity
import app.layout.MainGameBinding
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.MergeBlocksGameplayRedesignState
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.gamenumbers.ui.DialogPause
import de.dralelia.game2048.ui.gamenumbers.ui.DialogTileDoneV2
import de.dralelia.game2048.ui.levels.LevelsActivity
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import dialogs.InfoDialog
import app.analytics.ActionEvent
import app.analytics.GameEvent
import storage.ScoreStorage
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.game.MagicGameStorage
import app.ui.effects.AnimationHelper
import effects.ContrastChecker
import utils.isNetworkAvailable
import viewextensions.setRoundedBackgroundColor
import viewextensions.setRoundedBackgroundRes
import app.game.viewmodel.GameViewModel
import kotlin.math.min

/**
 * The tutorial touch blocker handles raw touch events without calling performClick, which this
 * lint check would otherwise report on the class.
 */
@SuppressLint("ClickableViewAccessibility")
@FlowPreview
class Magic2048Activity : GooglePlayServicesActivity() {
    /**
     * The rewarded video manager reports to this view model. It also holds pendingDiamonds, emits
     * the diamondReward events and supplies the isRewardedVideoAvailable flag that times the
     * tutorial.
     */
    private val viewModel: GameViewModel by viewModels()
    /**
     * Binds to the view with id container inside the layout named by layoutId, so every view used
     * below comes from that layout.
     */
    private val viewBinding by viewBinding(MainGameBinding::bind, R.id.container)

    /**
     * Read once per instance. Each design-dependent lookup switches on this value, so a new design
     * only takes effect in a new activity instance.
     */
    private var currentDesign = GameSettings.gameMagicVersion()
    /**
     * Cached copy of the preference flag; checkDiamondsAchievement sets both the cache and the
     * preference together.
     */
    private var is2048DiamondsAchieved = PrefsHelper.getBoolean(PREF_2048_DIAMONDS_ACHIEVED, false)

    /**
     * Default shared preferences handed to MagicGameStorage for saving and restoring the board;
     * these are separate from the PrefsHelper reads elsewhere.
     */
    private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    /**
     * Being lazy, this keeps the value from its first read in onCreate, even after onPause or the
     * tutorial end later set the key.
     */
    private val tutorialNotSeen by lazy { !PrefsHelper.getBoolean(KEY_TUTORIAL_FRAME, false) }
    private val isIntroFrameNeeded by lazy { tutorialNotSeen && GameSettings.isRedesignEnabled() }

    /**
     * Receives the game-over screen's answer. On RESTART, preserveStateOnResume is set before the
     * board restarts, so the onResume that follows does not restore the saved finished game over
     * the new one.
     */
    private val resultLauncher = registerForActivityResult(GameOverContract()) { result ->
        when (result) {
            GameOver2048Activity.GameOverResult.RESTART -> {
                preserveStateOnResume = true
                restartGame()
            }

            else -> {}
        }
    }

    /**
     * Price of the undo booster from the launching intent, 100 when the extra is absent;
     * setupViews also shows it on the price label.
     */
    private val diamondsForBoosterBack by lazy { intent.getIntExtra(EXTRA_DIAMONDS_FOR_BOOSTER_BACK, DIAMONDS_FOR_BOOSTER_BACK_DEFAULT) }

    /**
     * When true, configureGameView also records PREF_KEY_OPEN_HARDER_MODE and passes the flag to
     * the board setup.
     */
    private val initHarderMode by lazy {
        intent.getBooleanExtra(EXTRA_INIT_HARDER_MODE, false)
    }

    /**
     * Price of the clean booster from the intent, 150 when the extra is absent.
     */
    private val diamondsForBoosterClean by lazy { intent.getIntExtra(EXTRA_DIAMONDS_FOR_BOOSTER_CLEAN, DIAMONDS_FOR_BOOSTER_CLEAN_DEFAULT) }

    // While the tutorial frame covers the board, taps released inside the board are passed on to it
    private val blockTouchListener: View.OnTouchListener by lazy {
        // event.x and event.y are in the frame's coordinates, while isPointInView compares them
        // with the board's bounds in its parent, so the check matches only while frame and board
        // share an origin.
        View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val magicView = viewBinding.magicView
                if (magicView.isPointInView(event.x, event.y)) {
                    magicView.dispatchTouchEvent(event)
                }
                // Every release is consumed here, inside the board or not, so the frame never
                // passes an ACTION_UP further.
                true
            } else {
                false
            }
        }
    }

    /**
     * Attached to the best-score view of the current design in setupViews.
     */
    private val rateClickListener = View.OnClickListener {
        InfoDialog.newInstance(true).show(supportFragmentManager, "dialog_rate")
    }
    private val pauseClickListener = View.OnClickListener { pauseGame() }
    private val settingsClickListener = View.OnClickListener { openSettings() }

    /**
     * The hand image alternates between this drawable and highlightDrawable to pulse in
     * animateHintFrame; stopTutorial always resets it to this one.
     */
    private val dimDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.bg_hand_tutorial)
    }

    private val highlightDrawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.bg_hand_tutorial_pressed)
    }

    /**
     * Hand movement started by runTutorial; stopTutorial cancels it before a new move begins.
     */
    private var currentTutorialAnimator: ViewPropertyAnimator? = null
    /**
     * Pulse timer from animateHintFrame. With an infinite repeat it runs until stopTutorial
     * cancels it.
     */
    private var currentTutorialAlphaAnimator: ObjectAnimator? = null
    /**
     * Current next-tile slide. It is cancelled when a new tile change arrives before the slide
     * ends.
     */
    private var currentCounterAnimator: ViewPropertyAnimator? = null
    /**
     * Value tvNextTile must show when the running slide ends. It is non-null only between the
     * slide's start and end actions, and animateNumberChange uses it to finish an interrupted
     * slide.
     */
    private var pendingNewNumber: Int? = null
    private var rewardedVideoManager: IronSourceRewardedVideoManager? = null
    /**
     * Highest tile seen at the last board update; onTilesUpdated compares against it to detect a
     * new record.
     */
    private var bestTile = 0
    /**
     * Goal shown in the label: 128 until a tile of at least 128 exists, then twice the best tile.
     */
    private var nextGoal = 0
    /**
     * Overlay chip of the latest slide, removed from the container if that slide is interrupted.
     */
    private var fadingNumberView: TextView? = null
    /**
     * One-shot flag. The next onResume clears it and skips the restore and the diamond refresh.
     */
    private var preserveStateOnResume = false
    /**
     * Shared by the add and spend counter animations so that two counters never run on the same
     * view.
     */
    private var diamondsAnimator: Animator? = null
    /**
     * True from startIntroFrame until tutorialCompleted. While set, saving and restoring are
     * skipped, and back always leaves the screen.
     */
    private var tutorialIsShowing = false

    /**
     * The game's banner and its exit and restart ads; none is set up while the banner and
     * interstitial managers stay out of the build (README).
     */
    private val adsManager: GameAdsManager? = null

    override val layoutId: Int = R.layout.layout_game_play_magic_2048

    override val leaderboardKeyId: Int = R.string.games_leaderboard_magic

    override val screenId: Int = 1

    override val scoreToSubmit: Long
        get() = GameSettings.maxScore()

    override val titleText: String
        get() = getString(R.string.game_title_magic)

    /**
     * The exit hook runs only when LevelsActivity.shouldShowInterstitial(true) returns false; the
     * screen finishes in both cases.
     */
    fun closeGameScreen() {
        if (!LevelsActivity.shouldShowInterstitial(true)) {
            adsManager?.onGameExit()
        }
        finish()
    }

    fun navigateToGameSettings() {
        SettingsHostActivity.start(this)
    }

    /**
     * startGame runs before updateScoreViews so the views show the new board's score. bestTile
     * goes back to 0 so the first 128 of the new game opens the record dialog again.
     */
    fun restartGame() {
        logEvent(ActionEvent.StartedMagicAction.serialize())
        adsManager?.onGameRestart()
        viewBinding.magicView.game.startGame(false)
        updateScoreViews()
        bestTile = 0
        nextGoal = 128
        updateTargetLabel()
    }

    /**
     * If a banner is up, it is hidden with a loading toast. The counter then animates upward by
     * addedDiamonds from the value currently shown.
     */
    fun onDiamondsClaimed(addedDiamonds: Int) {
        logEvent(ActionEvent.ClaimMagicAction.serialize())
        val ads = adsManager
        if (ads != null && ads.isBannerShown()) {
            Toast.makeText(this, getString(R.string.game_loading), Toast.LENGTH_SHORT).show()
            ads.hideBanner()
        }
        animateDiamondsAdd(true, addedDiamonds)
    }

    /**
     * With a video ready the ad is shown. Without one, a toast explains why (no connection, or
     * video not loaded yet) and the counter animates by the count right away.
     */
    fun onRewardedDiamonds(diamondsRewardCount: Int) {
        when (isAdAvailable()) {
            true -> {
                logEvent(ActionEvent.ClaimX2MagicAction.serialize())
                // The reward count is handed to the view model. The counter animation for it runs
                // later, when diamondReward fires in observeDiamondRewards. The call below only
                // redraws the stored balance.
                viewModel.pendingDiamonds = diamondsRewardCount
                rewardedVideoManager?.showAd(getString(R.string.placement_shared_diamonds_reward_no_interstitial))
                animateDiamondsAdd(false, diamondsRewardCount)
            }

            false -> {
                logEvent(ActionEvent.ClaimX2NoVideoMagicAction.serialize())
                // Besides answering, isRewardUnavailable starts a video load when the network is
                // up but no video is ready.
                if (isRewardUnavailable()) {
                    Toast.makeText(this, R.string.hint_no_connection, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, R.string.hint_video_not_ready, Toast.LENGTH_LONG).show()
                }
                animateDiamondsAdd(true, diamondsRewardCount)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created per activity and wired to the view model; onDestroy clears this listener again.
        val manager = IronSourceRewardedVideoManager(
            this,
            "YOUR_IRONSOURCE_APP_KEY",
            getString(R.string.placement_shared_diamonds_reward_no_interstitial),
            AnalyticsProvider.getTracker()
        )
        manager.setListener(viewModel)
        rewardedVideoManager = manager

        // Back leaves the screen when it is not blocked, or when the tutorial is showing; in any
        // other case it is swallowed. The callback disables itself before re-dispatching,
        // otherwise onBackPressed would route straight back into this same callback.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!GameSettings.isBackBlocked) {
                        isEnabled = false
                        adsManager?.onGameExit()
                        onBackPressedDispatcher.onBackPressed()
                    } else if (tutorialIsShowing) {
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        )
        // Must run before startIntroFrame, because configureGameView registers the tutorial
        // listener that startTutorial reports to.
        setupViews()

        if (isIntroFrameNeeded) {
            startIntroFrame()
        }

        // Starting goal; restoreGameState in onResume recomputes it from the restored board.
        nextGoal = 128
        updateTargetLabel()
        observeDiamondRewards()
        // Runs after setupViews, so the board is constrained below the score view of the chosen
        // design.
        applyDesignLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view model so the video manager no longer reports to it after the screen is
        // gone.
        rewardedVideoManager?.clearListener()
        stopTutorial()
    }

    override fun onPause() {
        super.onPause()
        // The tutorial counts as seen once the board is valid, even if the user leaves
        // mid-tutorial.
        if (viewBinding.magicView.game.hasValidBoard() && !PrefsHelper.getBoolean(
                KEY_TUTORIAL_FRAME,
                false
            )
        ) {
            PrefsHelper.putBoolean(KEY_TUTORIAL_FRAME, true)
        }
        // A tutorial board is never saved, so it cannot overwrite the saved game.
        if (!tutorialIsShowing) {
            persistGame()
        }
    }

    private fun persistGame() {
        MagicGameStorage.saveGame(
            viewBinding.magicView.game,
            prefs,
            getUndoHistorySize()
        )
    }

    /**
     * The game is saved here as well, so it is on disk even if the process dies after this call.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        persistGame()
    }

    override fun onResume() {
        super.onResume()
        // Tile shadows are applied only in configureGameView during creation, so a changed setting
        // needs a recreate. The early return leaves restoring to the new instance.
        if (shadowsChanged()) {
            recreate()
            return
        }
        val ads = adsManager
        if (ads != null && !ads.isBannerShown()) {
            ads.showBanner("")
        }
        // The preserve flag lasts one resume only. Otherwise the saved game is reloaded, unless
        // the tutorial runs, and the diamonds are redrawn.
        when (preserveStateOnResume) {
            true -> {
                preserveStateOnResume = false
            }

            false -> {
                if (!tutorialIsShowing) {
                    restoreGameState()
                }
                refreshDiamondsCount()

                // A zero score after restoring is logged as a started game, the same event
                // restartGame logs.
                if (viewBinding.magicView.game.score == 0L) {
                    logEvent(ActionEvent.StartedMagicAction.serialize())
                }
            }
        }
    }

    private fun setupViews() {
        val binding = viewBinding
        // The best-tile button is placed from the board's field geometry, so placement waits for
        // the first layout pass when the board has not been laid out yet.
        binding.magicView.let { mv ->
            if (mv.isLaidOut && !mv.isLayoutRequested) {
                onBoardLaidOut()
            } else {
                mv.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed on the first call, so the button is placed once and later
                        // relayouts leave it where it is.
                        mv.removeOnLayoutChangeListener(this)
                        onBoardLaidOut()
                    }
                })
            }
        }
        configureGameView(binding.magicView)
        binding.btnBestTile.setOnClickListener {
            logEvent(GameEvent.GoalMagicEvent.serialize())
            showBestResult(nextGoal, false)
        }
        binding.btnPause.setOnClickListener(pauseClickListener)
        binding.framePauseRedesign1.setOnClickListener(pauseClickListener)
        binding.frameDiamondsDefault.setOnClickListener(settingsClickListener)
        binding.frameDiamondsRedesign1.setOnClickListener(settingsClickListener)
        // The rate dialog opens from whichever best-score view the current design shows.
        findBestViewByDesign().setOnClickListener(rateClickListener)
        binding.btnBoosterClean.setOnClickListener { handleCleanBoosterClick() }
        binding.btnCancelTile.setOnClickListener { cancelSelection() }
        binding.btnConfirmTile.setOnClickListener { confirmSelection() }
        binding.btnBoosterBack.setOnClickListener { handleBackBoosterClick() }
        // Price labels show the intent prices, or the defaults 100 and 150.
        binding.btnBoosterBackPrice.text = diamondsForBoosterBack.toString()
        binding.btnBoosterCleanPrice.text = diamondsForBoosterClean.toString()
        updateScoreViews()
    }

    private fun onBoardLaidOut() {
        val binding = viewBinding
        val mv = binding.magicView

        // Measuring with zero (unspecified) specs yields measuredWidth and measuredHeight before
        // the button has its own layout.
        binding.btnBestTile.measure(0, 0)

        // Bottom edge of the visible score view, which the board is constrained beneath.
        val scoreViewBottom = when (currentDesign) {
            MergeBlocksGameplayRedesignState.DEFAULT -> binding.tvScoreDefault.run { top + height }
            MergeBlocksGameplayRedesignState.REDESIGN -> binding.tvScoreRedesign1.run { top + height }
        }

        // The button's right edge lines up with the field's end; in right-to-left layouts it moves
        // a further cellMargin toward the start.
        if (isRtl()) {
            binding.btnBestTile.x =
                (mv.fieldEndX - binding.btnBestTile.measuredWidth - mv.cellMargin).toFloat()
        } else {
            binding.btnBestTile.x =
                (mv.fieldEndX - binding.btnBestTile.measuredWidth).toFloat()
        }
        // Example: fieldStartY 40, score bottom 200, button height 60 and m4 16 give y = 40 + 200
        // - 60 - 16 = 164.
        binding.btnBestTile.y =
            mv.fieldStartY.toFloat() + scoreViewBottom - binding.btnBestTile.measuredHeight -
                    resources.getDimensionPixelSize(R.dimen.m4)
        // Clips the button's content to its outline, so rounded backgrounds also round the
        // content.
        binding.btnBestTile.clipToOutline = true
    }

    /**
     * Inclusive bounds in the parent's coordinates; a point exactly on an edge counts as inside.
     */
    private fun View.isPointInView(x: Float, y: Float): Boolean {
        return x >= left && x <= right && y >= top && y <= bottom
    }

    private fun configureGameView(gamePlayView: MagicView) {
        if (initHarderMode) {
            PrefsHelper.putBoolean(PREF_KEY_OPEN_HARDER_MODE, true)
        }
        // The board's best score is loaded and saved under a fixed PrefsHelper key through this
        // ScoreStorage.
        gamePlayView.setup(object : ScoreStorage {
            override fun load(): Long {
                return PrefsHelper.getLong("de.dralelia.game_2048_high_magic_score")
            }

            override fun save(score: Long) {
                PrefsHelper.putLong("de.dralelia.game_2048_high_magic_score", score)
            }
        }, initHarderMode)
        // Records the shadow setting on the board; shadowsChanged later compares the stored
        // preference against it.
        gamePlayView.setCellsWithShadow(PrefsHelper.getBoolean(KEY_TILES_WITH_SHADOW, true))

        // Undo history is capped at 5 entries, the same cap the undo count helpers apply.
        gamePlayView.game.setMaxHistory(5)
        gamePlayView.game.setTimeListener { score -> onScoreChanged(score) }
        // initial distinguishes a fresh set of next tiles, drawn at once, from a move that
        // advances the queue with a slide.
        gamePlayView.game.setBoardListener { nextTile, nextToNextTile, initial ->
            onNextTilesChanged(nextTile, nextToNextTile, initial)
        }
        // Only the game-over case is handled; other no-move reports are ignored.
        gamePlayView.game.setNoMovesListener { isGameOver, _ -> onGameStateChanged(isGameOver) }
        gamePlayView.game.setTutorialListener { step -> onTutorialStep(step) }
        gamePlayView.game.setSolutionListener { onTilesUpdated() }
        // Any state change refreshes the dimming of both boosters.
        gamePlayView.game.setStateListener { _, _ -> onUndoStateChanged() }
    }

    private fun onScoreChanged(score: Long) {
        // Score updates that arrive while the lifecycle is below CREATED are dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            findScoreViewByDesign().text = String.format("%s", score)
        }
    }

    private fun onNextTilesChanged(nextTile: Int, nextToNextTile: Int, initial: Boolean) {
        animateNumberChange(nextTile, nextToNextTile, initial)
    }

    private fun onGameStateChanged(isGameOver: Boolean) {
        if (isGameOver) {
            onGameOver()
        }
    }

    private fun onUndoStateChanged() {
        updateBoosterStates()
    }

    /**
     * A record of at least 128 sets the goal to twice its value and opens the dialog; for example,
     * a new 256 sets the goal to 512. bestTile follows the board even downward, so a tile removed
     * by the clean booster and reached again counts as a record again.
     */
    private fun onTilesUpdated() {
        val newValue = findTopTile()
        if (newValue >= 128 && newValue > bestTile) {
            nextGoal = newValue * 2
            updateTargetLabel()
            showBestResult(newValue)
        }
        bestTile = newValue
    }

    private fun onTutorialStep(step: MagicGame.TutorialStep?) {
        when (step) {
            // A null step means the tutorial is over. It is marked seen, the board is released,
            // and after 1 s (rewarded video ready) or 1.5 s the frame fades out.
            null -> {
                PrefsHelper.putBoolean(KEY_TUTORIAL_FRAME, true)
                showTutorialText(null)
                stopTutorial()
                disableTouchBlocker()
                lifecycleScope.launch {
                    delay(if (viewModel.isRewardedVideoAvailable) 1000L else 1500L)
                    hideTutorialFrame()
                }
            }

            MagicGame.TutorialStep.FIRST -> {
                val frame = viewBinding.tutorialFrame
                // runTutorial sets the hand's start position from the frame's size in
                // stopTutorial, so the first step waits until the frame has been laid out.
                if (frame.isLaidOut && !frame.isLayoutRequested) {
                    positionTutorialText()
                    showTutorialText(step)
                    runTutorial(step!!)
                } else {
                    frame.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            frame.removeOnLayoutChangeListener(this)
                            positionTutorialText()
                            showTutorialText(step)
                            runTutorial(step!!)
                        }
                    })
                }
            }

            // Later steps release the board, show their text at once and start the hand after 1.5
            // s.
            MagicGame.TutorialStep.SECOND, MagicGame.TutorialStep.THIRD -> {
                disableTouchBlocker()
                stopTutorial()
                showTutorialText(step)
                lifecycleScope.launch {
                    delay(1500L)
                    runTutorial(step!!)
                }
            }
        }
    }

    private fun getTutorialMessage(step: MagicGame.TutorialStep?): String {
        // Any step other than the three named ones, including null, gets the play text.
        val messageRes = when (step) {
            MagicGame.TutorialStep.FIRST -> R.string.tutorial_text_first
            MagicGame.TutorialStep.SECOND -> R.string.tutorial_text_second
            MagicGame.TutorialStep.THIRD -> R.string.tutorial_text_third
            else -> R.string.tutorial_text_play
        }
        return getString(messageRes)
    }

    private fun showTutorialText(step: MagicGame.TutorialStep?) {
        viewBinding.tvTutorial.text = getTutorialMessage(step)

        // The text is replaced before each fade-in, so every step fades its own message in.
        AnimationHelper.fadeIn(
            viewBinding.tvTutorial,
            750L
        )
    }

    private fun positionTutorialText() {
        val mv = viewBinding.magicView
        // Places the text three rows below the field top. Example: fieldStartY 50, cellMargin 10,
        // cellSize 100 give y = 50 + 110 × 3 = 380.
        viewBinding.tvTutorial.y = (mv.fieldStartY + (mv.cellMargin + mv.cellSize) * 3).toFloat()
    }

    private fun showTouchBlocker() {
        viewBinding.tutorialFrame.setOnTouchListener(blockTouchListener)
    }

    private fun disableTouchBlocker() {
        viewBinding.tutorialFrame.setOnTouchListener(null)
    }

    /**
     * Largest value among non-null tiles across all rows, or 0 when the board has no tiles.
     */
    private fun findTopTile(): Int {
        val field = viewBinding.magicView.game.board.tiles
        return field.mapNotNull { row ->
            row.filterNotNull().maxByOrNull { it.value }?.value
        }.maxOrNull() ?: 0
    }

    private fun getAvailableBackCount(): Int {
        // Undo steps available, capped at 5 to match setMaxHistory(5).
        return min(5, viewBinding.magicView.game.board.historySize)
    }

    private fun getUndoHistorySize(): Int {
        return min(5, viewBinding.magicView.game.board.historySize)
    }

    private fun animateNumberChange(newNumber: Int, nextNumber: Int, initial: Boolean) {
        val binding = viewBinding
        // A fresh queue sets both chips directly, with no animation.
        if (initial) {
            setNumberText(binding.tvNextTile, newNumber)
            setNumberText(binding.tvNextToNextTile, nextNumber)
        } else {
            // A slide still in progress is finished at once: its overlay is removed and its
            // pending value is written, because a cancelled ViewPropertyAnimator skips its end
            // action.
            pendingNewNumber?.let {
                currentCounterAnimator?.cancel()
                binding.container.removeView(fadingNumberView)
                setNumberText(binding.tvNextTile, it)
                pendingNewNumber = null
            }
            // A copy of the next-to-next chip is laid over it in container coordinates, then
            // slides into the next chip's slot.
            val animatedNumberView =
                layoutInflater.inflate(R.layout.view_next_tile, binding.container, false) as TextView
            animatedNumberView.background = binding.tvNextToNextTile.background
            animatedNumberView.text = binding.tvNextToNextTile.text
            animatedNumberView.x =
                binding.nextTilesContainer.x + binding.tvNextToNextTile.x
            animatedNumberView.y =
                binding.nextTilesContainer.y + binding.tvNextToNextTile.y
            animatedNumberView.setTextColor(binding.tvNextToNextTile.textColors)
            binding.container.addView(animatedNumberView)
            // Scale is the size ratio times 1.1. Example: next chip 120 px wide, next-to-next 80
            // px give 120 / 80 × 1.1 = 1.65.
            val animator =
                animatedNumberView.animate()
                    .scaleX(binding.tvNextTile.width.toFloat() / binding.tvNextToNextTile.width * 1.1f)
                    .scaleY(binding.tvNextTile.height.toFloat() / binding.tvNextToNextTile.height * 1.1f)
                    .x(
                        binding.nextTilesContainer.x + binding.tvNextTile.x
                                + animatedNumberView.resources.getDimensionPixelOffset(R.dimen.m3)
                    )
                    .setDuration(750L)
                    .withStartAction {
                        // At the start, the next-to-next chip already shows its new value under
                        // the moving copy, and the value due for the next chip is kept in case the
                        // slide is interrupted.
                        pendingNewNumber = newNumber
                        setNumberText(binding.tvNextToNextTile, nextNumber)
                    }
                    .withEndAction {
                        // A slide that ends normally clears the pending value, removes its overlay
                        // and shows the new next tile.
                        pendingNewNumber = null
                        binding.container.removeView(animatedNumberView)
                        setNumberText(binding.tvNextTile, newNumber)
                    }
            currentCounterAnimator = animator
            animator.start()
            fadingNumberView = animatedNumberView
        }
    }

    private fun setNumberText(textView: TextView, tileValue: Int) {
        // Chip background takes the board's color for that tile value, and the text color is
        // chosen by that color's lightness for contrast.
        val tileColor = viewBinding.magicView.getTileColor(tileValue)
        textView.setRoundedBackgroundColor(R.dimen.m4, tileColor)
        textView.text = tileValue.toString()
        if (ContrastChecker.isLightColor(tileColor)) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.tile_text_on_light))
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.tile_text_on_dark))
        }
    }

    private fun findScoreViewByDesign(): TextView {
        return when (currentDesign) {
            MergeBlocksGameplayRedesignState.DEFAULT -> viewBinding.tvScoreDefault
            MergeBlocksGameplayRedesignState.REDESIGN -> viewBinding.tvScoreRedesign1
        }
    }

    private fun refreshDiamondsCount() {
        // The starting grant is checked first so the refreshed text already includes it.
        checkDiamondsAchievement()
        findDiamondsViewByDesign().text =
            Main2048DiamondsDataBridge.getDiamonds(this).toString()
    }

    // Grants the starting diamonds once, the first time this screen shows an empty balance
    private fun checkDiamondsAchievement() {
        // The flag is set even when the balance is not zero, so the grant is given at most once,
        // and only to an empty balance.
        if (!is2048DiamondsAchieved) {
            if (Main2048DiamondsDataBridge.getDiamonds(this) == 0) {
                Main2048DiamondsDataBridge.addDiamonds(this, GameSettings.initialDiamonds())
            }
            PrefsHelper.putBoolean(PREF_2048_DIAMONDS_ACHIEVED, true)
            is2048DiamondsAchieved = true
        }
    }

    private fun findDiamondsViewByDesign(): TextView =
        when (currentDesign) {
            MergeBlocksGameplayRedesignState.DEFAULT -> viewBinding.tvDiamondsDefault
            MergeBlocksGameplayRedesignState.REDESIGN -> viewBinding.tvDiamondsRedesign1
        }

    /**
     * Returns true only when no video is ready and there is no network. With network but no video
     * it starts a load and returns false.
     */
    private fun isRewardUnavailable(): Boolean {
        val isNetworkAvailable = isNetworkAvailable(this)
        val isVideoAvailable = IronSource.isRewardedVideoAvailable()

        if (isVideoAvailable.not() && isNetworkAvailable) {
            loadRewardedVideo()
        }
        return isVideoAvailable.not() && isNetworkAvailable.not()
    }

    private fun loadRewardedVideo() {
        rewardedVideoManager?.loadAd()
    }

    /**
     * Asks the IronSource SDK directly, not the view model's flag.
     */
    private fun isAdAvailable(): Boolean {
        return IronSource.isRewardedVideoAvailable()
    }

    private fun restoreGameState() {
        // History is cleared first, so undo entries from the current board do not carry over into
        // the restored game.
        viewBinding.magicView.game.board.clearHistory()
        val forceNewGameKey = MagicGameStorage.prefixKey("force_new_game_2048")
        // A pending forced new game restarts the board, and the flag is cleared so the next resume
        // restores normally.
        if (PrefsHelper.getBoolean(forceNewGameKey, false)) {
            restartGame()
            PrefsHelper.putBoolean(forceNewGameKey, false)
        } else {
            try {
                MagicGameStorage.restoreGame(
                    viewBinding.magicView.game,
                    prefs
                )
            } catch (t: Throwable) {
                // a broken saved state leaves the current game as it is
            }
            // The undo state is recomputed for the restored board; its state listener then
            // refreshes booster dimming.
            viewBinding.magicView.game.updateUndoState()

            bestTile = findTopTile()
            // Example: restored best tile 256 gives goal 512; best tile 64 gives 128.
            nextGoal = when {
                bestTile >= 128 -> bestTile * 2
                else -> 128
            }
            updateTargetLabel()
            updateScoreViews()
        }
    }

    private fun observeDiamondRewards() {
        // Each reward event is handled at most once, since getContentIfNotHandled returns null for
        // an event already taken. EventResumedObserver is built with this activity.
        viewModel.diamondReward.observe(this, EventResumedObserver(this) { event ->
            event.getContentIfNotHandled()?.let { count ->
                onDiamondsAdded(count)
            }
        })
    }

    private fun undo() {
        viewBinding.magicView.game.undo()
    }

    private fun startIntroFrame() {
        // The flag is set before startTutorial, so pause and resume already treat the board as a
        // tutorial board when the first step arrives.
        tutorialIsShowing = true
        logEvent(ActionEvent.TutorialMagicStartAction.serialize())
        viewBinding.tutorialFrame.visibility = View.VISIBLE
        viewBinding.magicView.game.startTutorial()
    }

    private fun hideTutorialFrame() {
        // Uses the same 1 s or 1.5 s choice as the delay before it; the frame is hidden only after
        // the fade ends.
        AnimationHelper.fadeOut(
            viewBinding.tutorialFrame,
            if (viewModel.isRewardedVideoAvailable) 1000L else 1500L,
            AnimationHelper.AnimationEndListener { tutorialCompleted() },
            false
        )
    }

    private fun tutorialCompleted() {
        logEvent(ActionEvent.TutorialMagicCompleteAction.serialize())
        // Clearing the flag lets the next pause save the game and the next resume restore it.
        tutorialIsShowing = false
        viewBinding.tutorialFrame.visibility = View.GONE
    }

    private fun stopTutorial() {
        // Both hand animators are cancelled before the hand is reset, so neither moves it
        // afterwards.
        currentTutorialAlphaAnimator?.cancel()
        currentTutorialAnimator?.cancel()
        val binding = viewBinding
        binding.tutorialHand.setImageDrawable(dimDrawable)
        // Moves the hand past the frame's far corner, out of sight until the next runTutorial.
        binding.tutorialHand.x = (binding.tutorialFrame.width + binding.tutorialHand.width).toFloat()
        binding.tutorialHand.y = (binding.tutorialFrame.height + binding.tutorialHand.height).toFloat()
        binding.tutorialClickCirclesAnimation.cancelAnimation()
        binding.tutorialClickCirclesAnimation.visibility = View.GONE
    }

    private fun runTutorial(step: MagicGame.TutorialStep) {
        // Everything is reset first, so a new step never runs alongside the previous step's
        // animations.
        stopTutorial()
        val destination = viewBinding.magicView.getStepPoint(step)
        // The hand is shifted left by a third of its width from the step point; a 90 px wide hand
        // lands 30 px left of it.
        val targetX = destination.x.toFloat() - viewBinding.tutorialHand.width / 3
        val targetY = destination.y.toFloat()
        val animator =
            viewBinding.tutorialHand.animate()
                .x(targetX)
                .y(targetY)
                .withStartAction {
                    // With a rewarded video ready, the board is blocked as soon as the hand starts
                    // moving; otherwise only once the pulse starts.
                    if (viewModel.isRewardedVideoAvailable) {
                        showTouchBlocker()
                    }
                }
                .withEndAction { animateHintFrame(targetX, targetY, step) }
                .setDuration(1500L)
        animator.start()
        currentTutorialAnimator = animator
    }

    private fun animateHintFrame(targetX: Float, targetY: Float, step: MagicGame.TutorialStep) {
        val clickCircles = viewBinding.tutorialClickCirclesAnimation
        // Circles sit up and left of the hand's target by the hand's size plus 4 dp and 8 dp.
        clickCircles.x = targetX - viewBinding.tutorialHand.width - dpToPx(4.0f)
        clickCircles.y = targetY - viewBinding.tutorialHand.height - dpToPx(8.0f)
        clickCircles.setAnimation(R.raw.tutorial_click_circles)
        clickCircles.playAnimation()
        clickCircles.visibility = View.VISIBLE
        // The values stay at 1, so alpha never changes; the animator only times the 750 ms image
        // swap.
        val alphaAnimator = ObjectAnimator.ofFloat(viewBinding.tutorialHand, "alpha", 1.0f, 1.0f, 1.0f)
        alphaAnimator.duration = 750L
        alphaAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (!viewModel.isRewardedVideoAvailable) {
                    showTouchBlocker()
                }
            }

            // Without a rewarded video, the pulse plays twice (repeatCount 1) and the hand then
            // moves again, so the step loops until the next step arrives.
            override fun onAnimationEnd(animation: Animator) {
                if (!viewModel.isRewardedVideoAvailable) {
                    runTutorial(step)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        alphaAnimator.addUpdateListener { animation ->
            val position = animation.animatedFraction
            // First half of each cycle shows the highlighted hand, the second half the dim one; a
            // fraction of exactly 1 leaves the image as it is.
            if (position < 0.5f) {
                viewBinding.tutorialHand.setImageDrawable(highlightDrawable)
            } else if (position >= 0.5f && position < 1.0f) {
                viewBinding.tutorialHand.setImageDrawable(dimDrawable)
            }
        }
        alphaAnimator.repeatCount = if (viewModel.isRewardedVideoAvailable) ValueAnimator.INFINITE else 1
        alphaAnimator.start()
        currentTutorialAlphaAnimator = alphaAnimator
    }

    private fun updateTargetLabel() {
        viewBinding.tvGoal.text = nextGoal.toString()
        // The goal chip is colored like the tile of the goal value.
        viewBinding.goalImage.setRoundedBackgroundColor(
            R.dimen.m4,
            viewBinding.magicView.getTileColor(nextGoal)
        )
    }

    private fun updateScoreViews() {
        findBestViewByDesign().text =
            String.format("%s", viewBinding.magicView.game.bestScore)
        findScoreViewByDesign().text =
            String.format("%s", viewBinding.magicView.game.score)
    }

    private fun findBestViewByDesign(): TextView {
        return when (currentDesign) {
            MergeBlocksGameplayRedesignState.DEFAULT -> viewBinding.tvHighScoreDefault
            MergeBlocksGameplayRedesignState.REDESIGN -> viewBinding.tvHighScoreRedesign1
        }
    }

    private fun showBestResult(newBestTile: Int, tileDone: Boolean = true) {
        // The dialog opens only while the screen is resumed; records reached at other times get no
        // dialog later.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val mv = viewBinding.magicView
            // Passes the colors of the tile, its half and its double. tileDone is false when the
            // goal button opens it.
            DialogTileDoneV2.newInstance(
                newBestTile,
                mv.getTileColor(newBestTile),
                mv.getTileColor(newBestTile / 2),
                mv.getTileColor(newBestTile * 2),
                tileDone
            ).show(supportFragmentManager, "DialogBestTileV2")
        }
    }

    private fun pauseGame() {
        DialogPause.newInstance(getAnalyticsName()).show(supportFragmentManager, "DialogPause")
    }

    private fun openSettings() {
        SettingsHostActivity.startWithShop(this)
    }

    private fun onGameOver() {
        logEvent(ActionEvent.GameOverMagicAction.serialize())
        // The best score is submitted before the game-over screen opens.
        submitHighScore()
        val bundle = Bundle()
        val topTile = findTopTile()
        bundle.putSerializable("game_mode_type", null)
        bundle.putInt("biggest_tile", topTile)
        bundle.putInt("biggest_tile_color", viewBinding.magicView.getTileColor(topTile))
        bundle.putLong("score", viewBinding.magicView.game.score)
        bundle.putLong("high_score", viewBinding.magicView.game.bestScore)
        // The result screen opens after 1.2 s, and not at all if the activity is finishing by
        // then.
        lifecycleScope.launch {
            delay(1200L)
            if (!isFinishing) {
                resultLauncher.launch(bundle)
            }
        }
    }

    private fun getLeaderboardId(): Int {
        return R.string.games_leaderboard_magic
    }

    private fun submitHighScore() {
        submitScoreToLeaderboard(viewBinding.magicView.game.bestScore, getLeaderboardId())
    }

    private fun handleBackBoosterClick() {
        val game = viewBinding.magicView.game
        // Ignored while the board animates, cannot act, or is picking a tile for the clean
        // booster.
        if (!viewBinding.magicView.isAnimating() && game.canAct() && !game.isPickMode()) {
            // Both boosters are disabled for 500 ms, so taps repeated inside that window are
            // ignored whatever the outcome.
            setBoosterButtonsEnabled(false)
            if (game.undoEnabled) {
                // Example with price 100: a balance of 120 undoes one move and leaves 20; a
                // balance of 80 opens the shop instead.
                if (Main2048DiamondsDataBridge.getDiamonds(this) >= diamondsForBoosterBack) {
                    logEvent(GameEvent.BoosterUsedEvent(BoosterViewType.Back).serialize())
                    undo()
                    // Diamonds are spent only after the undo has run.
                    Main2048DiamondsDataBridge.spendDiamonds(this, diamondsForBoosterBack)
                    animateDiamondsSpend(diamondsForBoosterBack)
                    updateBoosterStates()
                } else {
                    openSettings()
                }
            } else {
                Toast.makeText(this, R.string.hint_back_no_moves, Toast.LENGTH_SHORT).show()
            }
            lifecycleScope.launch {
                delay(500L)
                setBoosterButtonsEnabled(true)
            }
        }
    }

    private fun handleCleanBoosterClick() {
        val game = viewBinding.magicView.game
        // This button toggles tile picking: pressing it in pick mode returns to regular controls.
        // Diamonds are only checked here and are spent in confirmSelection.
        if (!viewBinding.magicView.isAnimating() && game.canAct()) {
            setBoosterButtonsEnabled(false)
            if (game.hasValidBoard()) {
                if (game.isPickMode()) {
                    setupRegularControls()
                } else if (Main2048DiamondsDataBridge.getDiamonds(this) >= diamondsForBoosterClean) {
                    setupTileSelectionControls()
                } else {
                    openSettings()
                }
            } else {
                Toast.makeText(this, R.string.hint_clean_no_tiles, Toast.LENGTH_SHORT).show()
            }
            lifecycleScope.launch {
                delay(500L)
                setBoosterButtonsEnabled(true)
            }
        }
    }

    private fun confirmSelection() {
        val game = viewBinding.magicView.game
        if (game.isPickMode()) {
            // If no tile is picked yet, nothing happens and the selection controls stay.
            val selectedTile = game.hintTile
            if (selectedTile != null) {
                logEvent(GameEvent.BoosterUsedEvent(BoosterViewType.Clean).serialize())
                // The picked tile is merged down before the price is taken and the counter
                // animates down.
                game.mergeDown(selectedTile)
                Main2048DiamondsDataBridge.spendDiamonds(this, diamondsForBoosterClean)
                animateDiamondsSpend(diamondsForBoosterClean)
                updateBoosterStates()
                setupRegularControls()
            }
        } else {
            setupRegularControls()
        }
    }

    private fun cancelSelection() {
        // The board is redrawn to drop the pick highlight before the regular controls return.
        viewBinding.magicView.game.refreshView()
        setupRegularControls()
    }

    private fun setupRegularControls() {
        val binding = viewBinding
        // Shot mode and pick mode pair with the two control sets: the boosters show in shot mode,
        // confirm and cancel in pick mode.
        binding.magicView.game.enableShotMode()
        binding.btnBoosterBack.visibility = View.VISIBLE
        binding.btnBoosterBackPrice.visibility = View.VISIBLE
        binding.btnBoosterClean.visibility = View.VISIBLE
        binding.btnBoosterCleanPrice.visibility = View.VISIBLE
        binding.btnConfirmTile.visibility = View.GONE
        binding.btnCancelTile.visibility = View.GONE
    }

    private fun setupTileSelectionControls() {
        val binding = viewBinding
        binding.magicView.game.enablePickMode()
        binding.btnBoosterBack.visibility = View.GONE
        binding.btnBoosterBackPrice.visibility = View.GONE
        binding.btnBoosterClean.visibility = View.GONE
        binding.btnBoosterCleanPrice.visibility = View.GONE
        binding.btnConfirmTile.visibility = View.VISIBLE
        binding.btnCancelTile.visibility = View.VISIBLE
    }

    private fun setBoosterButtonsEnabled(enabled: Boolean) {
        viewBinding.btnBoosterBack.isEnabled = enabled
        viewBinding.btnBoosterClean.isEnabled = enabled
    }

    private fun updateBoosterStates() {
        updateBackBoosterState()
        updateCleanBoosterState()
    }

    private fun updateBackBoosterState() {
        // Dimmed to 0.6 alpha when no undo is stored or the board cannot act. The button stays
        // clickable, and its handler checks again.
        val canUseBooster = getAvailableBackCount() > 0 && viewBinding.magicView.game.canAct()
        viewBinding.btnBoosterBack.alpha = if (
            canUseBooster
        ) 1.0f else 0.6f
    }

    private fun updateCleanBoosterState() {
        // Dimmed when the board has nothing to clean or cannot act.
        val canUseBooster =
            viewBinding.magicView.game.hasValidBoard() && viewBinding.magicView.game.canAct()
        viewBinding.btnBoosterClean.alpha = if (
            canUseBooster
        ) 1.0f else 0.6f
    }

    private fun onDiamondsAdded(amount: Int) {
        animateDiamondsAdd(true, amount)
    }

    private fun animateDiamondsAdd(animate: Boolean, amount: Int) {
        try {
            // Only the animate path counts; the other path just redraws the stored balance.
            if (animate) {
                // A counter that is still running is cancelled and the stored balance is shown
                // instead, so two counters never stack on the view.
                if (diamondsAnimator?.isRunning == true) {
                    diamondsAnimator?.cancel()
                    refreshDiamondsCount()
                } else {
                    val diamondsView = findDiamondsViewByDesign()
                    // The counter starts from the shown text; if it is not a plain integer the
                    // parse throws and the catch shows the stored balance. Example: showing 300
                    // and adding 50 counts from 300 to 350 over 500 ms.
                    val shownDiamonds = diamondsView.text.toString().toInt()
                    diamondsAnimator =
                        AnimationHelper.animateCounter(
                            diamondsView,
                            shownDiamonds,
                            shownDiamonds + amount,
                            DIAMONDS_TEXTVIEW_TEMPLATE,
                            "",
                            500L
                        )
                }
            } else {
                refreshDiamondsCount()
            }
        } catch (t: Throwable) {
            refreshDiamondsCount()
        }
    }

    private fun animateDiamondsSpend(cost: Int) {
        try {
            if (diamondsAnimator?.isRunning == true) {
                diamondsAnimator?.cancel()
                refreshDiamondsCount()
            } else {
                val diamondsView = findDiamondsViewByDesign()
                // Same as adding, counting down by the cost. Example: 300 shown, cost 150, counts
                // to 150.
                val shownDiamonds = diamondsView.text.toString().toInt()
                diamondsAnimator =
                    AnimationHelper.animateCounter(
                        diamondsView,
                        shownDiamonds,
                        shownDiamonds - cost,
                        DIAMONDS_TEXTVIEW_TEMPLATE,
                        "",
                        500L
                    )
            }
        } catch (t: Throwable) {
            refreshDiamondsCount()
        }
    }

    private fun applyDesignLayout() {
        val currentBinding = viewBinding
        // Shows only the current design's score, best, diamonds and pause views and hangs the
        // board beneath that design's score view.
        when (currentDesign) {
            MergeBlocksGameplayRedesignState.DEFAULT -> {
                currentBinding.tvHighScoreDefault.visibility = View.VISIBLE
                currentBinding.tvScoreDefault.visibility = View.VISIBLE
                currentBinding.frameDiamondsDefault.visibility = View.VISIBLE
                currentBinding.framePauseDefault.visibility = View.VISIBLE
                currentBinding.framePauseRedesign1.visibility = View.GONE
                currentBinding.frameDiamondsRedesign1.visibility = View.GONE
                currentBinding.tvHighScoreRedesign1.visibility = View.GONE
                currentBinding.tvScoreRedesign1.visibility = View.GONE
                val constraintSet = ConstraintSet().apply {
                    // The constraints are cloned from the container first, so only the board's top
                    // link changes.
                    clone(currentBinding.container)
                    connect(
                        currentBinding.magicView.id,
                        ConstraintSet.TOP,
                        currentBinding.tvScoreDefault.id,
                        ConstraintSet.BOTTOM
                    )
                }
                constraintSet.applyTo(currentBinding.container)
                // Only the default design rounds its best-score view; both designs round their
                // diamonds frame.
                currentBinding.tvHighScoreDefault.setRoundedBackgroundRes(R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background)
                currentBinding.tvHighScoreDefault.clipToOutline = true
                currentBinding.frameDiamondsDefault.setRoundedBackgroundRes(R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background)
            }

            MergeBlocksGameplayRedesignState.REDESIGN -> {
                currentBinding.tvHighScoreDefault.visibility = View.GONE
                currentBinding.tvScoreDefault.visibility = View.GONE
                currentBinding.frameDiamondsDefault.visibility = View.GONE
                currentBinding.framePauseDefault.visibility = View.GONE
                currentBinding.framePauseRedesign1.visibility = View.VISIBLE
                currentBinding.frameDiamondsRedesign1.visibility = View.VISIBLE
                currentBinding.tvHighScoreRedesign1.visibility = View.VISIBLE
                currentBinding.tvScoreRedesign1.visibility = View.VISIBLE
                val constraintSet = ConstraintSet().apply {
                    clone(currentBinding.container)
                    connect(
                        currentBinding.magicView.id,
                        ConstraintSet.TOP,
                        currentBinding.tvScoreRedesign1.id,
                        ConstraintSet.BOTTOM
                    )
                }
                constraintSet.applyTo(currentBinding.container)
                currentBinding.frameDiamondsRedesign1.setRoundedBackgroundRes(R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background)
            }
        }
    }

    private fun shadowsChanged(): Boolean {
        // Compares the stored preference, default true, with the shadow state the board was
        // configured with.
        return PrefsHelper.getBoolean(KEY_TILES_WITH_SHADOW, true) != viewBinding.magicView.hasCellsShadow()
    }

    companion object {
        private const val EXTRA_DIAMONDS_FOR_BOOSTER_BACK = "diamonds_for_booster_back"
        private const val EXTRA_DIAMONDS_FOR_BOOSTER_CLEAN = "diamonds_for_booster_clean"
        private const val EXTRA_INIT_HARDER_MODE = "need_init_harder_mode"

        /**
         * Formats the counter value as its plain number, so the view keeps text that
         * animateDiamondsAdd can parse.
         */
        private const val DIAMONDS_TEXTVIEW_TEMPLATE = "%s"

        private const val DIAMONDS_FOR_BOOSTER_BACK_DEFAULT = 100
        private const val DIAMONDS_FOR_BOOSTER_CLEAN_DEFAULT = 150

        private const val PREF_2048_DIAMONDS_ACHIEVED =
            "is_2048_diamonds_achieved"
        private const val KEY_TUTORIAL_FRAME = "de.dralelia.game_2048.tutorial_magic_showed"
        private const val KEY_TILES_WITH_SHADOW = "is_tiles_with_shadow_selected"
        private const val PREF_KEY_OPEN_HARDER_MODE = "de.dralelia.game_2048.magic_harder_mode_opena"

        /**
         * Builds the launch intent; the extras are read lazily by the activity's fields, which
         * fall back to defaults when an extra is missing.
         */
        fun createIntent(
            context: Context,
            diamondsForBoosterBack: Int,
            diamondsForBoosterClean: Int,
            initHarderMode: Boolean
        ): Intent {
            return Intent(
                context,
                Magic2048Activity::class.java
            ).apply {
                putExtra(EXTRA_DIAMONDS_FOR_BOOSTER_BACK, diamondsForBoosterBack)
                putExtra(EXTRA_DIAMONDS_FOR_BOOSTER_CLEAN, diamondsForBoosterClean)
                putExtra(EXTRA_INIT_HARDER_MODE, initHarderMode)
            }
        }
    }
}

/**
 * What the game screen asks of its ads.
 */
private interface GameAdsManager {
    /**
     * Reports whether a banner is showing; onResume shows one and onDiamondsClaimed hides it based
     * on this.
     */
    fun isBannerShown(): Boolean
    fun hideBanner()
    fun showBanner(placement: String)
    fun onGameExit()
    fun onGameRestart()
}
