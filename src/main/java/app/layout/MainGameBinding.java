/*
 * Holds typed references to the views of the game-play layout and offers static helpers that turn
 * an inflated view of that layout into a binding. The abstract class declares no variables and no
 * executeBindings(); its constructor only stores the views it receives. bind() and
 * bindWithComponent() ask the data binding library for the binding tied to
 * layout_game_play_magic_2048 and cast it to this type. After binding, callers reach the score,
 * diamond, booster, tutorial and next-tile views through the public final fields.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.dralelia.game2048.R;

import com.airbnb.lottie.LottieAnimationView;
import com.aldatra.magicnumbergame.game.MagicView;
import com.google.android.material.button.MaterialButton;

/**
 * Every field is final and set once in the constructor, so a binding keeps the same view
 * references for its whole life. Binding another view needs a new instance from bind().
 */
public abstract class MainGameBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView btnBestTile;
    @NonNull
    public final ImageView btnBoosterBack;
    @NonNull
    public final TextView btnBoosterBackPrice;
    @NonNull
    public final ImageView btnBoosterClean;
    @NonNull
    public final TextView btnBoosterCleanPrice;
    /**
     * The MaterialButton fields keep their Material type, so button-specific calls need no cast.
     */
    @NonNull
    public final MaterialButton btnCancelTile;
    @NonNull
    public final MaterialButton btnConfirmTile;
    @NonNull
    public final ImageView btnPause;
    @NonNull
    public final ImageView soundImage;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final LinearLayout topPanel;
    /**
     * Default and Redesign1 variants of the diamonds, pause, high score and score views are all
     * held at once; nothing in this class shows one and hides the other.
     */
    @NonNull
    public final LinearLayout frameDiamondsRedesign1;
    @NonNull
    public final LinearLayout frameDiamondsDefault;
    @NonNull
    public final FrameLayout framePauseDefault;
    @NonNull
    public final FrameLayout framePauseRedesign1;
    @NonNull
    public final ImageView goalImage;
    @NonNull
    public final TextView tvGoal;
    /**
     * Typed as MagicView, so callers can use that view's own methods without a cast.
     */
    @NonNull
    public final MagicView magicView;
    @NonNull
    public final LinearLayout nextTilesContainer;
    /**
     * Kept as a LottieAnimationView rather than a plain view, so callers can drive the animation
     * directly through this field.
     */
    @NonNull
    public final LottieAnimationView tutorialClickCirclesAnimation;
    @NonNull
    public final ImageView tutorialHand;
    @NonNull
    public final FrameLayout tutorialFrame;
    @NonNull
    public final TextView tvTutorial;
    @NonNull
    public final TextView tvDiamondsDefault;
    @NonNull
    public final ImageView starImage;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView tvDiamondsRedesign1;
    @NonNull
    public final TextView tvHighScoreRedesign1;
    @NonNull
    public final TextView tvHighScoreDefault;
    @NonNull
    public final TextView tvNextTile;
    @NonNull
    public final TextView tvNextToNextTile;
    @NonNull
    public final TextView tvScoreDefault;
    @NonNull
    public final TextView tvScoreRedesign1;

    /**
     * Parameters arrive in the same order as the fields. Most are TextView or ImageView, so
     * swapping two of them in a subclass call still compiles but wires the wrong view to a field.
     */
    protected MainGameBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount,
                              @NonNull ImageView backImage, @NonNull ImageView btnBestTile, @NonNull ImageView btnBoosterBack,
                              @NonNull TextView btnBoosterBackPrice, @NonNull ImageView btnBoosterClean,
                              @NonNull TextView btnBoosterCleanPrice, @NonNull MaterialButton btnCancelTile,
                              @NonNull MaterialButton btnConfirmTile, @NonNull ImageView btnPause,
                              @NonNull ImageView soundImage, @NonNull ConstraintLayout container,
                              @NonNull LinearLayout topPanel, @NonNull LinearLayout frameDiamondsRedesign1,
                              @NonNull LinearLayout frameDiamondsDefault, @NonNull FrameLayout framePauseDefault,
                              @NonNull FrameLayout framePauseRedesign1, @NonNull ImageView goalImage,
                              @NonNull TextView tvGoal, @NonNull MagicView magicView,
                              @NonNull LinearLayout nextTilesContainer, @NonNull LottieAnimationView tutorialClickCirclesAnimation,
                              @NonNull ImageView tutorialHand, @NonNull FrameLayout tutorialFrame,
                              @NonNull TextView tvTutorial, @NonNull TextView tvDiamondsDefault,
                              @NonNull ImageView starImage, @NonNull ImageView arrowImage,
                              @NonNull TextView tvDiamondsRedesign1, @NonNull TextView tvHighScoreRedesign1,
                              @NonNull TextView tvHighScoreDefault, @NonNull TextView tvNextTile,
                              @NonNull TextView tvNextToNextTile, @NonNull TextView tvScoreDefault,
                              @NonNull TextView tvScoreRedesign1) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its observable-field
        // tracking from it.
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.btnBestTile = btnBestTile;
        this.btnBoosterBack = btnBoosterBack;
        this.btnBoosterBackPrice = btnBoosterBackPrice;
        this.btnBoosterClean = btnBoosterClean;
        this.btnBoosterCleanPrice = btnBoosterCleanPrice;
        this.btnCancelTile = btnCancelTile;
        this.btnConfirmTile = btnConfirmTile;
        this.btnPause = btnPause;
        this.soundImage = soundImage;
        this.container = container;
        this.topPanel = topPanel;
        this.frameDiamondsRedesign1 = frameDiamondsRedesign1;
        this.frameDiamondsDefault = frameDiamondsDefault;
        this.framePauseDefault = framePauseDefault;
        this.framePauseRedesign1 = framePauseRedesign1;
        this.goalImage = goalImage;
        this.tvGoal = tvGoal;
        this.magicView = magicView;
        this.nextTilesContainer = nextTilesContainer;
        this.tutorialClickCirclesAnimation = tutorialClickCirclesAnimation;
        this.tutorialHand = tutorialHand;
        this.tutorialFrame = tutorialFrame;
        this.tvTutorial = tvTutorial;
        this.tvDiamondsDefault = tvDiamondsDefault;
        this.starImage = starImage;
        this.arrowImage = arrowImage;
        this.tvDiamondsRedesign1 = tvDiamondsRedesign1;
        this.tvHighScoreRedesign1 = tvHighScoreRedesign1;
        this.tvHighScoreDefault = tvHighScoreDefault;
        this.tvNextTile = tvNextTile;
        this.tvNextToNextTile = tvNextToNextTile;
        this.tvScoreDefault = tvScoreDefault;
        this.tvScoreRedesign1 = tvScoreRedesign1;
    }

    public static MainGameBinding bind(@NonNull View view) {
        // getDefaultComponent() returns the component set through
        // DataBindingUtil.setDefaultComponent(), or null if none was set; the result is passed on
        // unchanged.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static MainGameBinding bindWithComponent(@NonNull View view, @NonNull Object bindingComponent) {
        // The library creates the binding registered for this layout id, and the cast relies on
        // that binding extending this class. Because this class is abstract, the object returned
        // is always one of its subclasses.
        return (MainGameBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.layout_game_play_magic_2048);
    }
}
