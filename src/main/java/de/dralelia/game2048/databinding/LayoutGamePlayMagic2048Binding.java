/*
 * Exposes typed references to the gameplay screen's views: booster buttons and their price labels,
 * tile confirm and cancel buttons, pause controls, the score, diamond, goal and next-tile texts,
 * the MagicView board and the tutorial overlay. It declares no variable fields.
 * LayoutGamePlayMagic2048BindingImpl supplies the views in constructor order and applies fixed
 * rounded backgrounds to some of them.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.aldatra.magicnumbergame.game.MagicView;
import com.google.android.material.button.MaterialButton;

public abstract class LayoutGamePlayMagic2048Binding extends ViewDataBinding {

    public static final int defaultId = 0;

    public final ImageView btnBoosterBack;
    public final TextView btnBoosterBackPrice;
    public final ImageView btnBoosterClean;
    public final TextView btnBoosterCleanPrice;
    public final MaterialButton btnCancelTile;
    public final MaterialButton btnConfirmTile;
    public final ImageView btnPause;
    public final LinearLayout boosterBackLayout;
    public final LinearLayout boosterCleanLayout;

    public final FrameLayout pauseFrame;

    public final ConstraintLayout rootLayout;

    public final ImageView goalImage;

    public final TextView diamondsText;

    /**
     * Board view of the screen; none of the bindings shown set anything on it.
     */
    public final MagicView magicView;

    public final LinearLayout nextTilesLayout;

    public final TextView nextTileText;

    /**
     * Tutorial overlay animation, held next to its finger image, frame and text.
     */
    public final LottieAnimationView tutorialAnimation;
    public final ImageView tutorialFinger;
    public final FrameLayout tutorialFrame;
    public final TextView tutorialText;

    public final TextView scoreText;

    public final TextView nextToNextTileText;

    public final TextView goalText;

    public final TextView infoText;

    /**
     * Parameter order differs from field order; for instance, the third TextView becomes goalText
     * and the ninth becomes scoreText. Each view is assigned by position, so the subclass's super
     * call must supply views in exactly this parameter order.
     */
    public LayoutGamePlayMagic2048Binding(
            View view, ImageView imageView, TextView textView, ImageView imageView2, TextView textView2, MaterialButton materialButton, MaterialButton materialButton2,
            ImageView imageView3, ConstraintLayout constraintLayout, LinearLayout linearLayout, LinearLayout linearLayout2, FrameLayout frameLayout, ImageView imageView4, TextView textView3,
            MagicView magicView, LinearLayout linearLayout3, LottieAnimationView lottieAnimationView, ImageView imageView5, FrameLayout frameLayout2, TextView textView4,
            TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9) {
        // No binding component and zero observed fields are passed, which agrees with the
        // subclass's onFieldChange always returning false.
        super(null, view, 0);
        this.btnBoosterBack = imageView;
        this.btnBoosterBackPrice = textView;
        this.btnBoosterClean = imageView2;
        this.btnBoosterCleanPrice = textView2;
        this.btnCancelTile = materialButton;
        this.btnConfirmTile = materialButton2;
        this.btnPause = imageView3;
        this.rootLayout = constraintLayout;
        this.boosterBackLayout = linearLayout;
        this.boosterCleanLayout = linearLayout2;
        this.pauseFrame = frameLayout;
        this.goalImage = imageView4;
        this.goalText = textView3;
        this.magicView = magicView;
        this.nextTilesLayout = linearLayout3;
        this.tutorialAnimation = lottieAnimationView;
        this.tutorialFinger = imageView5;
        this.tutorialFrame = frameLayout2;
        this.tutorialText = textView4;
        this.diamondsText = textView5;
        this.infoText = textView6;
        this.nextTileText = textView7;
        this.nextToNextTileText = textView8;
        this.scoreText = textView9;
    }
}
