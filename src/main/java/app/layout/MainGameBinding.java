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

import com.airbnb.lottie.LottieAnimationView;
import com.aldatra.magicnumbergame.game.MagicView;
import com.google.android.material.button.MaterialButton;

/**
 * Abstract binding for the main game screen. It only holds the views; the subclass that fills them
 * is picked by the id passed in bindWithComponent().
 */
public abstract class MainGameBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView hintImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView shareImage;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final MaterialButton leftButton;
    @NonNull
    public final MaterialButton rightButton;
    @NonNull
    public final ImageView pauseImage;
    @NonNull
    public final ImageView soundImage;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout topPanel;
    @NonNull
    public final LinearLayout bottomPanel;
    @NonNull
    public final LinearLayout buttonPanel;
    @NonNull
    public final FrameLayout boardFrame;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ImageView helpImage;
    @NonNull
    public final TextView movesText;
    @NonNull
    public final MagicView magicView;
    @NonNull
    public final LinearLayout progressPanel;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView timerText;
    @NonNull
    public final TextView bestText;
    @NonNull
    public final ImageView starImage;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;

    /**
     * Each view is assigned once and never replaced, so holders may keep these references for the
     * binding's lifetime. Subclasses must pass the views in exactly this order. Many parameters
     * share a type, so swapped arguments would still compile but point fields at the wrong views.
     */
    protected MainGameBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount,
                              @NonNull ImageView backImage, @NonNull ImageView hintImage, @NonNull ImageView closeImage,
                              @NonNull TextView titleText, @NonNull ImageView shareImage,
                              @NonNull TextView scoreText, @NonNull MaterialButton leftButton,
                              @NonNull MaterialButton rightButton, @NonNull ImageView pauseImage,
                              @NonNull ImageView soundImage, @NonNull ConstraintLayout rootLayout,
                              @NonNull LinearLayout topPanel, @NonNull LinearLayout bottomPanel,
                              @NonNull LinearLayout buttonPanel, @NonNull FrameLayout boardFrame,
                              @NonNull FrameLayout overlayFrame, @NonNull ImageView helpImage,
                              @NonNull TextView movesText, @NonNull MagicView magicView,
                              @NonNull LinearLayout progressPanel, @NonNull LottieAnimationView animationView,
                              @NonNull ImageView iconImage, @NonNull FrameLayout contentFrame,
                              @NonNull TextView timerText, @NonNull TextView bestText,
                              @NonNull ImageView starImage, @NonNull ImageView arrowImage,
                              @NonNull TextView labelOne, @NonNull TextView labelTwo,
                              @NonNull TextView labelThree, @NonNull TextView labelFour,
                              @NonNull TextView labelFive, @NonNull TextView labelSix,
                              @NonNull TextView labelSeven) {
        super(bindingComponent, root, localFieldCount);
        this.backImage = backImage;
        this.hintImage = hintImage;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.shareImage = shareImage;
        this.scoreText = scoreText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.pauseImage = pauseImage;
        this.soundImage = soundImage;
        this.rootLayout = rootLayout;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.buttonPanel = buttonPanel;
        this.boardFrame = boardFrame;
        this.overlayFrame = overlayFrame;
        this.helpImage = helpImage;
        this.movesText = movesText;
        this.magicView = magicView;
        this.progressPanel = progressPanel;
        this.animationView = animationView;
        this.iconImage = iconImage;
        this.contentFrame = contentFrame;
        this.timerText = timerText;
        this.bestText = bestText;
        this.starImage = starImage;
        this.arrowImage = arrowImage;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    /**
     * Uses whatever default component DataBindingUtil currently holds.
     */
    public static MainGameBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this class, so the view must be the root of the layout this binding
     * was generated for.
     */
    public static MainGameBinding bindWithComponent(@NonNull View view, @NonNull Object bindingComponent) {
        return (MainGameBinding) ViewDataBinding.bind(bindingComponent, view, 2131558497);
    }
}
