/*
 * Runs one 2048 game screen: it wires the board view's game to score labels, arrow keys, two
 * boosters (undo and tile removal), a first-run tutorial overlay, best-tile celebrations and the
 * result screen. Game callbacks for score, moves and merges flow into the activity, which
 * refreshes labels, booster progress and alpha. Booster counts, unlock state and progress are kept
 * in BoosterPrefs and mirrored in fields by syncBoosterStates. Rewarded videos top up counts
 * through the view model, which acts as the video listener and emits a reward event back here.
 * Game state is saved on pause and instance save and restored on resume, except while the tutorial
 * overlay is up.
 */
package de.dralelia.game2048.ui.gamenumbers;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;
import com.aldatra.ads.rewarded.ironsource.IronSourceRewardedVideoManager;
import com.aldatra.analytics.AnalyticsEvent;
import com.aldatra.core.view.booster.BoosterView;
import com.aldatra.core.view.booster.BoosterViewType;
import com.google.android.material.button.MaterialButton;
import com.ironsource.mediationsdk.IronSource;
import de.dralelia.game2048.R;
import com.dralelia.numbergame.game.Game;
import com.dralelia.numbergame.game.MainView;
import com.dralelia.numbergame.gamesettings.GameModeType;

import analytics.AnalyticsProvider;
import app.booster.BoosterPrefs;
import kotlin.Unit;
import config.BoosterConfig;
import dialogs.BackBoosterDialog;
import dialogs.BestTileDialog;
import dialogs.CleanBoosterDialog;
import dialogs.HelpDialog;
import dialogs.RestartDialog;
import app.analytics.ActionEvent;
import app.analytics.GameEvent;
import app.analytics.GameEvents;
import ui.extensions.ContextExtensionsKt;
import app.game.BoosterTypeMapper;
import game.GameHelper;
import hints.HintHelper;
import mode.ModeSettings;
import model.Tile;
import app.reward.Booster;
import app.game2.GameViewLifecycle;
import utils.AdsUtils;
import app.ui.effects.AnimationHelper;
import app.game.viewmodel.GameViewModel;

import de.dralelia.game2048.helpers.GameSettings;
import de.dralelia.game2048.helpers.PrefsHelper;
import de.dralelia.game2048.helpers.SoundLifecycleObserver;
import de.dralelia.game2048.ui.levels.LevelsActivity;

import java.util.ArrayList;
import java.util.List;

public class Main2048Activity extends Base2048Activity {

    private BoosterConfig boosterConfig;
    private SoundLifecycleObserver soundHelper;

    private GameViewModel viewModel;
    private IronSourceRewardedVideoManager rewardedVideoManager;
    /**
     * Largest tile value already counted for the best-tile celebration; reset to 0 by startNewGame
     * and recomputed by restoreGameState, so a restored board does not celebrate a tile it already
     * had.
     */
    private int biggestTile = 0;

    /**
     * Read once when the instance is built; grantInitialBoosters sets both this field and the
     * stored flag so starting boosters are added a single time.
     */
    boolean boostersAchieved = PrefsHelper.getBoolean("is_2048_boosters_achieved", false);
    private SharedPreferences prefs;
    private GameModeType gameMode;
    private ModeSettings modeSettings;

    private MainView gameView;
    private FrameLayout overlayFrame;
    private LottieAnimationView overlayAnimation;
    private LottieAnimationView bestTileAnimation;
    private TextView pointsBadge;
    private BoosterView backBooster;
    private BoosterView cleanBooster;
    private LinearLayout restartLayout;
    private TextView highScoreText;
    private TextView scoreText;
    private TextView hintView;
    private ConstraintLayout rootLayout;
    private MaterialButton confirmButton;
    private MaterialButton cancelButton;


    /**
     * While true, onPause, onResume and onSaveInstanceState skip saving and restoring, so the
     * tutorial board never overwrites or replaces the saved game.
     */
    private boolean tutorialOverlayActive = false;
    /**
     * Guards observeBoosterStates so LiveData observers are added on the first non-time-mode
     * resume only.
     */
    private boolean boosterStatesObserved = false;

    /**
     * Evaluated when the activity object is constructed, so a tutorial finished during this
     * instance does not change it until the next launch.
     */
    private final Boolean tutorialNeeded =
            !PrefsHelper.getBoolean("de.dralelia.game_2048.tutorial_showed", false);

    /**
     * True only when the tutorial is still needed and enabled in settings; when needed but
     * disabled, showHelpDialog offers the help dialog instead.
     */
    private final Boolean showHelp = tutorialNeeded && GameSettings.isTutorialEnabled();
    private final Boolean animationsEnabled = GameSettings.isAnimationsEnabled();
    private final Boolean boosterTutorialEnabled = GameSettings.isBoosterTutorialEnabled();
    private final Boolean hintsEnabled = GameSettings.isHintsEnabled();

    /**
     * Main-thread handler used only to schedule and cancel hiding of the booster hint.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so showBoosterHint can cancel an earlier pending hide before scheduling
     * a new one.
     */
    private final Runnable hideHintRunnable = () -> HintHelper.hideHint(rootLayout, hintView);


    /**
     * Unlock flags and counts below mirror BoosterPrefs; they are loaded by syncBoosterState and
     * changed by clicks, unlocks and rewards.
     */
    private boolean backBoosterActive = false;
    private boolean cleanBoosterActive = false;

    private int backBoosterCount = 0;
    private int cleanBoosterCount = 0;

    /**
     * Called when the best-tile animation has played.
     */
    public interface AnimationCallback {
        void onFinished();
    }

    /**
     * The list is copied into an ArrayList because the extra API needs one; its elements must be
     * Parcelable. onCreate reads both keys back, and the game mode extra must be present.
     */
    public static Intent newIntent(Context context, GameModeType gameMode, List boosterConfigs) {
        Intent intent = new Intent(context, Main2048Activity.class);
        intent.putExtra("game_mode_size", gameMode);
        intent.putParcelableArrayListExtra("booster_config", new ArrayList<>(boosterConfigs));
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_2048;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_game_play_2048;
    }

    public int getScreenType() {
        return 1;
    }

    public int getLayoutMode() {
        return 1;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.classic_title);
    }

    public String getSubtitle() {
        return getString(R.string.game_subtitle);
    }

    @Override
    protected AnalyticsEvent getAnalyticsEvent() {
        return new GameEvents.Main2048ScreenEvent(getAnalyticsName()).serialize();
    }

    @Override
    protected String getAnalyticsName() {
        // Depends on modeSettings, which is built in onCreate; any mode type not listed falls back
        // to the base class name.
        switch (modeSettings.getModeType()) {
            case FOUR:
                return "Main2048 " + " 4x4";
            case FIVE:
                return "Main2048 " + " 5x5";
            case SIX:
                return "Main2048 " + " 6x6";
            case SEVEN:
                return "Main2048 " + " 7x7";
            case EIGHT:
                return "Main2048 " + " 8x8";
            case TIME_MODE:
                return "Main2048 " + " Time Mode";
            default:
                return super.getAnalyticsName();
        }
    }

    public int getGameLimit() {
        return (int) GameSettings.getGameLimit();
    }

    public boolean isAdsEnabled() {
        return !PrefsHelper.isAdsDisabled();
    }

    public boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * Undo steps on offer are capped at 5, matching the history limit set in onCreate; with 3
     * moves in history it returns 3, with 8 it returns 5.
     */
    public int getBackBoosterLimit() {
        return Math.min(5, gameView.getGame().history.size());
    }

    /**
     * Refreshes alpha and the count badge of both boosters from the current fields and game state.
     */
    public void updateBoosterViews() {
        updateBackBoosterAlpha();
        updateBackBoosterCount();
        updateCleanBoosterAlpha();
        updateCleanBoosterCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(GameViewModel.class);

        // Sounds are loaded only in this case; when soundHelper stays null, playSound does
        // nothing.
        if (boosterTutorialEnabled) {
            int[] booster2048Sounds = {
                    R.raw.sound_booster_clean,
                    R.raw.sound_booster_back,
                    R.raw.sound_merge,
                    R.raw.sound_best_tile
            };

            soundHelper = SoundLifecycleObserver.Companion.create(getApplication(), 1, booster2048Sounds);
            getLifecycle().addObserver(soundHelper);
        }

        rewardedVideoManager = new IronSourceRewardedVideoManager(this, "YOUR_IRONSOURCE_APP_KEY", getString(R.string.placement_shared_booster_back_reward), AnalyticsProvider.INSTANCE.getTracker());
        // The view model receives video callbacks; observeBoosterReward turns its reward event
        // into a count update.
        rewardedVideoManager.setListener(viewModel);

        // Missing extras or a missing list both yield an empty config, so later getMaxProgress,
        // getInitialCount and getRewardCount calls fall back to their given defaults.
        if (getIntent().getExtras() != null) {
            ArrayList configList = getIntent().getExtras()
                    .getParcelableArrayList("booster_config");
            if (configList != null) {
                boosterConfig = new BoosterConfig(configList);
            } else {
                boosterConfig = new BoosterConfig(new ArrayList<>());
            }
        } else {
            boosterConfig = new BoosterConfig(new ArrayList<>());
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Unlike the booster list, the mode has no fallback here; the activity must be started
        // with newIntent or an intent carrying the same extra.
        gameMode = (GameModeType) getIntent().getExtras().getSerializable("game_mode_size");
        modeSettings = new ModeSettings(gameMode);


        gameView = findViewById(R.id.gameView);
        overlayFrame = findViewById(R.id.fragment_tutorial);
        overlayAnimation = findViewById(R.id.tutorial_background);
        bestTileAnimation = findViewById(R.id.best_tile_animation);
        pointsBadge = findViewById(R.id.points_text);
        backBooster = findViewById(R.id.back_up);
        cleanBooster = findViewById(R.id.arrow);
        restartLayout = findViewById(R.id.refresh_label);
        highScoreText = findViewById(R.id.best);
        scoreText = findViewById(R.id.score);
        rootLayout = findViewById(R.id.container);
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);

        ImageView backButton = findViewById(R.id.toolbar_imageButton_back);

        // The overlay is set up before gameView.setup, which also receives showHelp; time mode
        // never shows it.
        if (showHelp && !modeSettings.getModeType().isTimeMode()) {
            showTutorialOverlay();
        }

        gameView.setup(modeSettings, showHelp);

        // cells with shadow setting
        gameView.setCellsWithShadow(PrefsHelper.getBoolean("is_tiles_with_shadow_selected", true));

        if (GameSettings.isBackButtonEnabled()) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> onBackButtonClick(v));
        } else {
            backButton.setVisibility(View.GONE);
        }

        restartLayout.setOnClickListener(this::onRestartClick);
        cleanBooster.setOnClickListener(this::onCleanBoosterClick);
        backBooster.setOnClickListener(this::onBackBoosterClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);

        // Boosters exist only outside time mode; default thresholds are 10 for undo and 15 for
        // clean when the config gives none.
        if (!gameMode.isTimeMode()) {
            backBooster.setMaxProgress(boosterConfig.getMaxProgress(BoosterViewType.Back, 10));
            cleanBooster.setMaxProgress(boosterConfig.getMaxProgress(BoosterViewType.Clean, 15));
            backBooster.setVisibility(View.VISIBLE);
            cleanBooster.setVisibility(View.VISIBLE);
        } else {
            backBooster.setVisibility(View.GONE);
            cleanBooster.setVisibility(View.GONE);
        }

        updateScoreViews();


        // Five steps of undo history, the same cap used by getBackBoosterLimit.
        gameView.getGame().setHistoryLimit(5);
        gameView.getGame().setOnScoreChangedListener(score -> updateScoreLabel(score));
        gameView.getGame().setOnMoveListener((boolean hasMoves, int count) -> onMovesChanged(hasMoves, count));
        gameView.getGame().setOnTilesMergedListener(list -> onTilesMerged(list));

        gameView.getGame().setGameStateListener(new Game.GameStateListener() {
            @Override
            public void onGameFinished(boolean won, boolean lost) {
                // Called for any game end; only a win or a loss opens the result screen, while the
                // score labels refresh in every case.
                if (won || lost) {
                    openResultScreen();
                }
                updateScoreViews();
            }

            @Override
            public void onContinue() {

            }
        });

        // Restore runs here only for a recreated instance whose saved bundle was written outside
        // the tutorial; onResume restores again on each resume.
        gameView.saveState = prefs.getBoolean("save_state", false);

        if (savedInstanceState != null && savedInstanceState.getBoolean("hasState")) {
            restoreGameState();
            syncBoosterStates();
        }


        // Called after restore so the help dialog, when due, appears over the final board.
        showHelpDialog();

        observeBoosterReward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so the destroyed activity's view model no longer gets video
        // callbacks.
        if (rewardedVideoManager != null) {
            rewardedVideoManager.clearListener();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is consumed so nothing opens; each arrow key maps to a move direction code (up 0,
        // right 1, down 2, left 3) and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            gameView.game.move(2, false);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            gameView.game.move(0, false);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            gameView.game.move(3, false);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            gameView.game.move(1, false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Hardware back is acted on only when the toolbar back button is disabled or the tutorial
        // is showing; otherwise the press is consumed with no action.
        if (!GameSettings.isBackButtonEnabled() ||
                tutorialOverlayActive) {
            handleBackPress();
        }
    }

    protected boolean hasTutorial() {
        return true;
    }

    public void startNewGame() {

        // Logs the start, notifies the ad manager, then resets the board, leaves tile selection
        // mode, refreshes labels and clears the celebrated tile value.
        logEvent(new ActionEvent.Started2048Action(gameMode.name()).serialize());

        if (adManager != null) {
            adManager.onNewGame();
        }

        gameView.getGame().newGame(false);
        exitConfirmMode();
        updateScoreViews();
        biggestTile = 0;
    }

    /**
     * "New game" on the result screen.
     */
    @Override
    public void onGameRestart() {
        startNewGame();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!tutorialOverlayActive) {
            saveGameState();
        }

        // Runs whether or not state was saved, so the time-mode clock never runs while the screen
        // is paused.
        stopTimeMode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A changed shadow preference rebuilds the whole activity; the rest of resume then runs in
        // the new instance.
        if (shadowSettingChanged()) {
            recreate();
            return;
        }

        if (adManager != null && !adManager.isLoaded()) {
            adManager.load("");
        }

        // After a restart request the flag is cleared and the rest of resume is skipped, so saved
        // state is not restored over the freshly started game.
        if (restartRequested) {
            restartRequested = false;
            return;
        }

        if (!rewardedVideoManager.isAdAvailable()) {
            loadRewardedVideo();
        }

        if (!tutorialOverlayActive) {
            restoreGameState();
        }

        // Boosters are synced after restore so counts, progress and unlock state match the stored
        // values for this session.
        syncBoosterStates();

        // A score of 0 after restore is treated as a fresh game and logged as a start.
        if (gameView.game.score == 0) {
            logEvent(new ActionEvent.Started2048Action(gameMode.name()).serialize());
        }

        // Observed once, so later resumes add no more observers.
        if (!gameMode.isTimeMode() && !boosterStatesObserved) {
            boosterStatesObserved = true;
            observeBoosterStates();
        }

        resumeTimeModeIfNeeded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // hasState is written only outside the tutorial; onCreate restores from a bundle only when
        // this flag is true.
        if (!tutorialOverlayActive) {
            outState.putBoolean("hasState", true);
            saveGameState();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves through the game's own save and then stores the high score under the mode's score
        // key.
        gameView.getGame().save();
        saveBestScore();
    }


    /**
     * Loads stored progress, unlock state and count for one booster into its view and the matching
     * fields; setting completedLiveData notifies the observers added by observeBoosterStates,
     * which ignore repeated equal values.
     */
    private void syncBoosterState(BoosterView booster) {
        final BoosterViewType type = booster.getBoosterType();
        booster.setProgress(BoosterPrefs.INSTANCE.getProgress(type));

        final boolean active = BoosterPrefs.INSTANCE.isAvailable(type);
        booster.getCompletedLiveData().setValue(active);

        switch (type) {
            case Back:
                backBoosterActive = active;
                break;
            case Clean:
                cleanBoosterActive = active;
                break;
            default:
                break;
        }

        final int count = BoosterPrefs.INSTANCE.getCount(type);

        switch (type) {
            case Back:
                backBoosterCount = count;
                break;
            case Clean:
                cleanBoosterCount = count;
                break;
            default:
                break;
        }
    }

    /**
     * Starting boosters are granted before reading counts, so the first sync already shows them;
     * time mode has no boosters and does nothing.
     */
    private void syncBoosterStates() {
        if (!gameMode.isTimeMode()) {
            grantInitialBoosters();
            syncBoosterState(backBooster);
            updateBackBoosterCount();
            syncBoosterState(cleanBooster);
            updateCleanBoosterCount();
        }
    }

    /**
     * A zero count shows "+" instead of a number; a click then offers a rewarded video rather than
     * using the booster.
     */
    private void updateBackBoosterCount() {
        if (backBoosterCount == 0) {
            backBooster.setSmallCircleText("+");
        } else {
            backBooster.setSmallCircleText(String.valueOf(backBoosterCount));
        }
    }

    // Adds the starting boosters once per install
    private void grantInitialBoosters() {
        // The new count is the previous stored count plus the value storeCount returns for the
        // configured initial amount, which falls back to the mapper's default when the config has
        // none.
        if (!boostersAchieved) {
            final int prevBackRewards = BoosterPrefs.INSTANCE.getCount(BoosterViewType.Back);
            final int currentBackReward = BoosterPrefs.INSTANCE.storeCount(BoosterViewType.Back,
                    boosterConfig.getInitialCount(BoosterViewType.Back,
                            BoosterTypeMapper.INSTANCE.getBoosterCount(BoosterViewType.Back)));
            BoosterPrefs.INSTANCE.setCount(prevBackRewards + currentBackReward, BoosterViewType.Back);

            final int prevCleanRewards = BoosterPrefs.INSTANCE.getCount(BoosterViewType.Clean);
            final int currentCleanReward = BoosterPrefs.INSTANCE.storeCount(BoosterViewType.Clean,
                    boosterConfig.getInitialCount(BoosterViewType.Clean,
                            BoosterTypeMapper.INSTANCE.getBoosterCount(BoosterViewType.Clean)));
            BoosterPrefs.INSTANCE.setCount(prevCleanRewards + currentCleanReward, BoosterViewType.Clean);

            boostersAchieved = true;
            PrefsHelper.putBoolean("is_2048_boosters_achieved", true);
        }
    }

    private void updateCleanBoosterCount() {
        if (cleanBoosterCount == 0) {
            cleanBooster.setSmallCircleText("+");
        } else {
            cleanBooster.setSmallCircleText(String.valueOf(cleanBoosterCount));
        }
    }

    /**
     * Both timer helpers act only in time mode; resume also skips a destroyed activity.
     */
    public void stopTimeMode() {
        if (modeSettings.getModeType().isTimeMode()) {
            gameView.getGame().stopTimer();
        }
    }

    public void resumeTimeModeIfNeeded() {
        if (!isDestroyed()) {
            if (modeSettings.getModeType().isTimeMode()) {
                gameView.getGame().startTimer();
            }
        }
    }

    /**
     * Stores the board with the current undo limit and both booster progress values.
     */
    private void saveGameState() {
        GameHelper.INSTANCE.saveGame(gameView.game, modeSettings, prefs,
                getBackBoosterLimit(), backBooster.getProgress(), cleanBooster.getProgress());
    }

    /**
     * Shows the loading message and the ad only when the ad manager exists and an ad is loaded;
     * otherwise nothing happens.
     */
    public void showExitDialog() {
        if (adManager != null && adManager.isLoaded()) {
            showLoadingMessage(getString(R.string.game_loading));
            adManager.show();
        }
    }

    public void grantBackBoosterAmount(int count) {
        grantBackBooster(count);
    }

    public void grantCleanBoosterAmount(int count) {
        grantCleanBooster(count);
    }

    private void loadRewardedVideo() {
        rewardedVideoManager.loadAd();
    }

    private void saveBestScore() {
        saveScore(gameView.getGame().getHighScore(), modeSettings.getScoreKey());
    }

    /**
     * The hint bubble is built once and reused; each call also hides any hint currently shown
     * before a new one is placed.
     */
    private void initHintView() {
        if (hintView == null) {
            hintView = new TextView(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);

            hintView.setLayoutParams(params);
            hintView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_hint_bubble));
            // Sizes are given in dp and turned into pixels: at most 200 dp wide, with a larger
            // bottom padding of 46 dp.
            hintView.setMaxWidth((int) ContextExtensionsKt.dpToPx(this, 200f));
            hintView.setPadding((int) ContextExtensionsKt.dpToPx(this, 20f), (int) ContextExtensionsKt.dpToPx(this, 22f),
                    (int) ContextExtensionsKt.dpToPx(this, 20f), (int) ContextExtensionsKt.dpToPx(this, 46f));
            hintView.setTextAppearance(this, R.style.HintTextAppearance);
            hintView.setTextColor(ContextCompat.getColor(this, R.color.hint_text));
            hintView.setId(View.generateViewId());
        }

        HintHelper.hideHint(rootLayout, hintView);
    }

    /**
     * The largest tile is read before undo so a drop caused by undoing a merge can be detected and
     * the stored maximum refreshed; in time mode the timer is started again after the undo.
     */
    public void useBooster() {
        int biggestTile = gameView.getGame().maxTile;
        gameView.getGame().undo();
        if (gameView.getGame().isMaxTileChanged(biggestTile)) {
            gameView.getGame().updateMaxTile();
        }
        if (modeSettings.getModeType().isTimeMode()) {
            gameView.getGame().startTimer();
        }
    }

    /**
     * Null checks let this run before or without the score views being found.
     */
    private void updateScoreViews() {
        if (highScoreText != null) {
            highScoreText.setText(String.format("%s", gameView.getGame().getHighScore()));
        }
        if (scoreText != null) {
            scoreText.setText(String.format("%s", gameView.getGame().score));
        }
    }

    private void showPointsBadge(int tutorialStep) {
        pointsBadge.setText(getTutorialStepMessage(tutorialStep));
        AnimationHelper.INSTANCE.fadeIn(pointsBadge, 1000L, null);
    }

    private String getTutorialStepMessage(int tutorialStep) {
        if (tutorialStep == 1) {
            return getString(R.string.tutorial_step_one);
        }
        return getString(R.string.tutorial_step_two);
    }

    /**
     * Places the badge twice its own height above the tutorial animation, less a dimension offset;
     * it runs on layout, when heights are known.
     */
    private void positionPointsBadge() {
        pointsBadge.setY(overlayAnimation.getY() - pointsBadge.getHeight() * 2 -
                getResources().getDimensionPixelSize(R.dimen.points_badge_offset));
    }

    private void hideBestTileAnimation() {
        bestTileAnimation.setVisibility(View.GONE);
        bestTileAnimation.pauseAnimation();
    }

    /**
     * Selection mode lets the player pick a tile to remove; the undo booster is hidden meanwhile
     * and confirm or cancel replaces it.
     */
    private void enterConfirmMode() {
        gameView.getGame().startSelectionMode();
        backBooster.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Also called by startNewGame, so a new game never starts in selection mode.
     */
    private void exitConfirmMode() {
        gameView.getGame().stopSelectionMode();
        backBooster.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Each reward event is handled once and sets the granted count for its booster type.
     */
    private void observeBoosterReward() {
        ContextExtensionsKt.observeEvent(this, viewModel.getBoosterReward(), booster -> {
            applyBoosterPurchase(booster);
            return Unit.INSTANCE;
        });
    }

    /**
     * Compares the stored shadow setting with what the board is drawn with; onResume recreates the
     * activity when they differ.
     */
    private boolean shadowSettingChanged() {
        return PrefsHelper.getBoolean("is_tiles_with_shadow_selected", true) != gameView.isCellsWithShadow();
    }

    private Unit onBackBoosterStateChanged(Boolean active) {
        return onBoosterActivated(active, backBooster);
    }

    private Unit onCleanBoosterStateChanged(Boolean active) {
        return onBoosterActivated(active, cleanBooster);
    }

    /**
     * On first completion a booster is marked available in prefs, its unlocked flag set and the
     * unlock hint shown; since the stored flag is checked first, later completions show no hint.
     * An active booster keeps its progress at the maximum, and alpha is refreshed whether or not
     * it is active.
     */
    private Unit onBoosterActivated(boolean active, BoosterView booster) {
        if (active) {
            if (!BoosterPrefs.INSTANCE.isAvailable(booster.getBoosterType())) {
                BoosterPrefs.INSTANCE.setAvailable(true, booster.getBoosterType());

                switch (booster.getBoosterType()) {
                    case Back:
                        backBoosterActive = true;
                        showBoosterHint(R.string.hint_back_unlocked, booster);
                        break;
                    case Clean:
                        cleanBoosterActive = true;
                        showBoosterHint(R.string.hint_clean_unlocked, booster);
                        break;
                    default:
                        break;
                }
            }

            booster.setProgress(booster.getMaxProgress());
        }

        switch (booster.getBoosterType()) {
            case Back:
                updateBackBoosterAlpha();
                break;
            case Clean:
                updateCleanBoosterAlpha();
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    private void handleBackPress() {
        // Base back handling runs first; outside the tutorial the ad manager's exit hook runs only
        // when LevelsActivity reports that no interstitial is to be shown.
        super.onBackPressed();
        if (!tutorialOverlayActive) {
            if (!LevelsActivity.Launcher.shouldShowInterstitial(true)) {
                if (adManager != null) {
                    adManager.onExit();
                }
            }
        }
    }

    /**
     * Full opacity only when clean is unlocked, the board has removable tiles and the game is
     * active; otherwise it is drawn at 0.6.
     */
    private void updateCleanBoosterAlpha() {
        boolean canUseBooster = gameView.getGame().hasRemovableTiles() && cleanBoosterActive &&
                gameView.getGame().isActive();
        cleanBooster.setAlpha(canUseBooster ? 1f : 0.6f);
    }

    /**
     * Full opacity needs at least one undo step, the undo booster unlocked and an active game; for
     * example an empty history gives a limit of 0 and alpha 0.6.
     */
    private void updateBackBoosterAlpha() {
        boolean canUseBooster = getBackBoosterLimit() > 0 && backBoosterActive &&
                gameView.getGame().isActive();
        backBooster.setAlpha(canUseBooster ? 1f : 0.6f);
    }

    private void playSound(int soundId) {
        if (soundHelper != null) {
            soundHelper.play(soundId);
        }
    }

    /**
     * The reward carries the new count for its type, which replaces the field before the views
     * refresh.
     */
    private void applyBoosterPurchase(Booster purchase) {
        switch (purchase.getType()) {
            case Back:
                backBoosterCount = purchase.getCount();
                break;
            case Clean:
                cleanBoosterCount = purchase.getCount();
                break;
            default:
                break;
        }

        updateBoosterViews();
    }

    /**
     * Reached when the game ends, won or lost. The result screen opens after 1200 ms.
     */
    private void openResultScreen() {
        // The score is saved and the payload built right away, while the launch waits 1200 ms on
        // the board view.
        logEvent(new ActionEvent.GameOver2048Action(gameMode.name()).serialize());

        saveBestScore();

        int biggestTile = GameHelper.INSTANCE.getBiggestTile(gameView.getGame());

        Bundle payload = new Bundle();
        payload.putSerializable("game_mode_type", gameMode);
        payload.putInt("biggest_tile", biggestTile);
        payload.putInt("biggest_tile_color", gameView.getTileColor(biggestTile));
        payload.putLong("score", gameView.getGame().score);
        payload.putLong("high_score", gameView.getGame().getHighScore());

        gameView.postDelayed(() -> launchResultScreen(payload), 1200L);
    }

    private void launchResultScreen(Bundle payload) {
        // The delayed launch is dropped if the activity is finishing or destroyed by then.
        if (!isDestroyed() && !isFinishing()) {
            getGameOverLauncher().launch(payload);
        }
    }

    private void updateScoreLabel(long score) {
        scoreText.setText(String.format("%s", score));
    }

    private void onMovesChanged(boolean hasMoves, int undoSteps) {
        updateBoosterViews();
    }

    /**
     * A best-tile celebration needs a mode other than time mode, a tile of at least 128 and a
     * value above the last celebrated one; with 128 celebrated, a new 256 fires it once and a
     * second 256 does not. Otherwise any merge plays the merge sound.
     */
    private void onTilesMerged(List mergedTiles) {
        int biggestTile = GameHelper.INSTANCE.getBiggestTile(gameView.getGame());

        if (modeSettings.getModeType() != GameModeType.TIME_MODE &&
                biggestTile >= 128 &&
                biggestTile > this.biggestTile) {
            if (hintsEnabled) {
                // With hints on, the dialog waits for the celebration animation to end; with hints
                // off it opens after a 300 ms delay.
                playBestTileAnimation(() -> showBestTileDialogV2(biggestTile));
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> showBestTileDialog(biggestTile), 300L);
            }
            playSound(R.raw.sound_best_tile);
        } else if (mergedTiles.size() > 0) {
            playSound(R.raw.sound_merge);
        }

        this.biggestTile = biggestTile;

        // Each call raises both booster progress values by one; reaching the maximum is what
        // completes a booster and fires onBoosterActivated.
        if (!gameMode.isTimeMode()) {
            backBooster.setProgress(backBooster.getProgress() + 1);
            cleanBooster.setProgress(cleanBooster.getProgress() + 1);
            updateCleanBoosterAlpha();
        }
    }

    /**
     * Hides the celebration animation once its dialog is shown.
     */
    private void showBestTileDialogV2(int number) {
        BestTileDialog.newInstance(number, gameView.getTileColor(number))
                .show(getSupportFragmentManager(), "DialogBestTileV2");
        hideBestTileAnimation();
    }

    private void showBestTileDialog(int number) {
        if (!isDestroyed() && !(isFinishing())) {
            BestTileDialog.newInstance(number, gameView.getTileColor(number))
                    .show(getSupportFragmentManager(), "DialogBestTile");
        }
    }

    private void playBestTileAnimation(AnimationCallback animationCallback) {
        bestTileAnimation.setVisibility(View.VISIBLE);
        bestTileAnimation.setAnimation(R.raw.best_tile_celebration);
        // Repeat count 0 plays the celebration once; the callback fires only on a normal end, not
        // on cancel.
        bestTileAnimation.setRepeatCount(0);
        bestTileAnimation.playAnimation();

        // One listener at a time, so each best tile ends in one callback.
        bestTileAnimation.removeAllAnimatorListeners();
        bestTileAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationCallback.onFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only while the game is active: with tiles to remove and clean unlocked, a click toggles
     * selection mode when the count is above zero or offers a video for 1 booster by default when
     * it is zero; other cases only show a hint.
     */
    private void onCleanBoosterClick(View view) {
        if (gameView.getGame().isActive()) {
            if (cleanBoosterActive && gameView.getGame().hasRemovableTiles()) {
                if (gameView.getGame().isSelectionMode()) {
                    exitConfirmMode();
                } else {
                    if (cleanBoosterCount > 0) {
                        enterConfirmMode();
                    } else {
                        if (noRewardAvailable()) {
                            showBoosterHint(R.string.hint_no_connection, cleanBooster);
                        } else if (isRewardedVideoAvailable()) {
                            CleanBoosterDialog.newInstance(boosterConfig.getRewardCount(BoosterViewType.Clean, 1))
                                    .show(getSupportFragmentManager(), "DialogCleanBooster");
                        } else {
                            showBoosterHint(R.string.hint_video_not_ready, cleanBooster);
                        }
                    }
                }
            } else if (cleanBoosterActive && !gameView.getGame().hasRemovableTiles()) {
                showBoosterHint(R.string.hint_clean_no_tiles, cleanBooster);
            } else if (!cleanBoosterActive) {
                showBoosterHint(R.string.hint_clean_locked, cleanBooster);
            }
        }
    }

    private void onConfirmClick(View view) {
        // Outside selection mode the click just resets the buttons; with no tile selected nothing
        // happens.
        if (gameView.getGame().isSelectionMode()) {
            Tile tile = gameView.getGame().getSelectedTile();
            if (tile != null) {
                logEvent(new GameEvent.BoosterUsedEvent(BoosterViewType.Clean).serialize());

                gameView.getGame().removeTile(tile);
                gameView.getGame().refresh();
                playSound(R.raw.sound_booster_clean);

                // The count is persisted right after use so a restart cannot restore a used
                // booster.
                cleanBoosterCount -= 1;
                BoosterPrefs.INSTANCE.setCount(cleanBoosterCount, BoosterViewType.Clean);

                updateBoosterViews();
                exitConfirmMode();
            }
        } else {
            exitConfirmMode();
        }
    }

    /**
     * Cancelling drops the selected tile and leaves selection mode without using a booster.
     */
    private void onCancelClick(View view) {
        gameView.getGame().clearSelection();
        exitConfirmMode();
    }

    /**
     * Undo is blocked during tile selection; with a positive count it is used and persisted, and
     * with none a video for 3 boosters by default is offered when one is ready.
     */
    private void onBackBoosterClick(View view) {
        if (gameView.getGame().isActive()) {
            if (!gameView.getGame().isSelectionMode()) {
                if (backBoosterActive && gameView.getGame().canUndo) {
                    if (backBoosterCount > 0) {
                        logEvent(new GameEvent.BoosterUsedEvent(BoosterViewType.Back).serialize());

                        backBoosterCount -= 1;
                        BoosterPrefs.INSTANCE.setCount(backBoosterCount, BoosterViewType.Back);

                        useBooster();
                        playSound(R.raw.sound_booster_back);
                        updateBoosterViews();
                    } else {
                        if (noRewardAvailable()) {
                            showBoosterHint(R.string.hint_no_connection, backBooster);
                        } else if (isRewardedVideoAvailable()) {
                            BackBoosterDialog.newInstance(boosterConfig.getRewardCount(BoosterViewType.Back, 3))
                                    .show(getSupportFragmentManager(), "DialogBackBooster");
                        } else {
                            showBoosterHint(R.string.hint_video_not_ready, backBooster);
                        }
                    }
                } else if (backBoosterActive && !gameView.getGame().canUndo) {
                    showBoosterHint(R.string.hint_back_no_moves, backBooster);
                } else if (!backBoosterActive) {
                    showBoosterHint(R.string.hint_back_locked, backBooster);
                }
            }
        }
    }

    /**
     * Same flow as grantBackBooster but for the clean booster, and it uses the same ad placement
     * string.
     */
    private void grantCleanBooster(int count) {
        if (isRewardedVideoAvailable()) {
            viewModel.setPendingBooster(new Booster(count, BoosterViewType.Clean));
            rewardedVideoManager.showAd(getString(R.string.placement_shared_booster_back_reward));
        } else {
            if (noRewardAvailable()) {
                showBoosterHint(R.string.hint_no_connection, cleanBooster);
            } else {
                showBoosterHint(R.string.hint_video_not_ready, cleanBooster);
            }
        }
    }

    /**
     * The pending purchase is stored on the view model before the video starts. The view model is
     * the video listener, and its reward event reaches applyBoosterPurchase through
     * observeBoosterReward. With no video ready, only a hint is shown.
     */
    private void grantBackBooster(int count) {
        if (isRewardedVideoAvailable()) {
            viewModel.setPendingBooster(new Booster(count, BoosterViewType.Back));
            rewardedVideoManager.showAd(getString(R.string.placement_shared_booster_back_reward));
        } else {
            if (noRewardAvailable()) {
                showBoosterHint(R.string.hint_no_connection, backBooster);
            } else {
                showBoosterHint(R.string.hint_video_not_ready, backBooster);
            }
        }
    }

    // Starts loading a video when none is ready; true when no video can be offered at all
    private boolean noRewardAvailable() {
        // For example no video and network on: a load starts and false is returned, so callers
        // then find no video ready and show the not-ready hint; only with no video and no network
        // is true returned.
        final boolean isNetworkConnected = AdsUtils.isNetworkConnected(this);
        final boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
        if (!isRewardedVideoAvailable && isNetworkConnected) {
            loadRewardedVideo();
        }
        return !isRewardedVideoAvailable && !isNetworkConnected;
    }

    /**
     * Any earlier hide is cancelled first, so repeated taps keep the newest hint up for a full
     * 3000 ms.
     */
    private void showBoosterHint(int message, BoosterView view) {
        handler.removeCallbacks(hideHintRunnable);
        initHintView();
        HintHelper.showHint(rootLayout, hintView, message, view, false, true);
        handler.postDelayed(hideHintRunnable, 3000L);
    }

    /**
     * A finished game restarts at once; a running game asks for confirmation first.
     */
    private void onRestartClick(View view) {
        if (!gameView.getGame().isGameOver()) {
            showRestartDialog();
        } else {
            startNewGame();
        }
    }

    private void onBackButtonClick(View view) {
        handleBackPress();
    }

    private void showRestartDialog() {
        RestartDialog.newInstance().show(getSupportFragmentManager(), "DialogRestart");
    }

    private void showHelpDialog() {
        // Shown only when the tutorial is still needed but the overlay was not shown, and never in
        // time mode.
        if (tutorialNeeded && !showHelp && !modeSettings.getModeType().isTimeMode()) {
            HelpDialog.newInstance().show(getSupportFragmentManager(), "DialogHelp");
        }
    }

    private void showTutorialOverlay() {
        // Set first so pause and resume during the tutorial skip saving and restoring state.
        tutorialOverlayActive = true;

        logEvent(new ActionEvent.TutorialStart2048Action(gameMode.name()).serialize());

        backBooster.setEnabled(false);
        cleanBooster.setEnabled(false);
        restartLayout.setEnabled(false);

        overlayFrame.setVisibility(View.VISIBLE);
        overlayAnimation.setAnimation(R.raw.tutorial_swipe_left);
        overlayAnimation.playAnimation();

        if (animationsEnabled) {
            overlayFrame.setBackgroundColor(ContextCompat.getColor(this, R.color.tutorial_dim));
            GameHelper.INSTANCE.doOnLayout(overlayFrame, this::showFirstHint);
        }

        // The touch listener drives the tutorial steps; finishing persists the tutorial flag so
        // later launches skip it.
        overlayFrame.setOnTouchListener(new GameViewLifecycle(gameView) {
            @Override
            public void onFirstStepDone() {
                overlayAnimation.setAnimation(R.raw.tutorial_swipe_up);
                overlayAnimation.playAnimation();
                if (animationsEnabled) {
                    showPointsBadge(2);
                }
            }

            @Override
            public void onTutorialDone() {
                hideTutorialOverlay();
                PrefsHelper.putBoolean("de.dralelia.game_2048.tutorial_showed", true);
            }
        });
    }

    private void hideTutorialOverlay() {
        tutorialOverlayActive = false;
        logEvent(new ActionEvent.TutorialComplete2048Action(gameMode.name()).serialize());

        backBooster.setEnabled(true);
        cleanBooster.setEnabled(true);
        restartLayout.setEnabled(true);

        // Stops the swipe animation and re-enables the boosters and restart disabled by
        // showTutorialOverlay.
        overlayAnimation.cancelAnimation();
        overlayFrame.setVisibility(View.GONE);
    }

    private void observeBoosterStates() {
        // distinctUntilChanged makes repeated equal values, such as a sync writing the same state,
        // reach onBoosterActivated only once.
        ContextExtensionsKt.observe(this, Transformations.distinctUntilChanged(backBooster.getCompletedLiveData()),
                value -> onBackBoosterStateChanged(value));

        ContextExtensionsKt.observe(this, Transformations.distinctUntilChanged(cleanBooster.getCompletedLiveData()),
                value -> onCleanBoosterStateChanged(value));
    }

    private Unit showFirstHint() {
        positionPointsBadge();
        showPointsBadge(1);
        return Unit.INSTANCE;
    }

    private void restoreGameState() {
        // The grid is cleared first so nothing from the current board mixes into the new or
        // restored game.
        gameView.game.grid.clear();

        final String forceNewGamePrefKey = GameHelper.INSTANCE.getModePrefKey(gameMode,
                "force_new_game_2048");

        // A per-mode flag forces a new game instead of restoring; it is cleared after use so the
        // next restore loads saved state again.
        if (PrefsHelper.getBoolean(forceNewGamePrefKey, false)) {
            startNewGame();
            PrefsHelper.putBoolean(forceNewGamePrefKey, false);
        } else {
            GameHelper.INSTANCE.restoreGame(gameView.game, modeSettings, prefs);
            gameView.game.refresh();

            biggestTile = GameHelper.INSTANCE.getBiggestTile(gameView.game);

            updateScoreViews();
        }
    }
}
