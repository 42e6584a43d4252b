package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.gamenumbers.GameOver2048ViewModel;
import de.dralelia.game2048.ui.gamenumbers.view.RatingPlayersView;

/**
 * Base binding for the game-over layout, with 21 views held as public fields. Only resultContainer
 * is driven by data in the Impl.
 */
public abstract class GameOver2048Binding extends ViewDataBinding {
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout scoreContainer;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final ImageView crownImage;
    @NonNull
    public final Button playAgainButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final ConstraintLayout ratingLayout;
    @NonNull
    public final TextView bestScoreText;
    @NonNull
    public final ImageView starIcon;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final LinearLayout resultContainer;
    @NonNull
    public final RatingPlayersView ratingPlayersView;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView scoreValueText;
    @NonNull
    public final ImageView medalIcon;
    @NonNull
    public final TextView continueText;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final TextView highScoreText;
    @NonNull
    public final TextView statusText;
    /**
     * Set through variable id 3. Its signedIn value decides whether resultContainer is shown.
     */
    @Bindable
    protected GameOver2048ViewModel viewModel;

    /**
     * Parameter order must match the slot order the Impl passes. Swapping two views of the same
     * type would compile but bind the wrong view.
     */
    protected GameOver2048Binding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final ImageView imageView, 
            final TextView view2, 
            final ConstraintLayout constraintLayout, 
            final TextView view3, 
            final ImageView imageView2, 
            final Button button, 
            final ConstraintLayout constraintLayout2, 
            final RelativeLayout relativeLayout, 
            final ConstraintLayout constraintLayout3, 
            final TextView view4, 
            final ImageView imageView3, 
            final TextView view5, 
            final LinearLayout linearLayout, 
            final RatingPlayersView ratingPlayersView, 
            final TextView view6, 
            final TextView view7, 
            final ImageView imageView4, 
            final TextView view8, 
            final FrameLayout frameLayout, 
            final TextView view9, 
            final TextView view10
    ) {
        // The third argument is the observable local field count, and the Impl passes 0.
        super(component, view, fieldId);
        this.bannerImage = imageView;
        this.titleText = view2;
        this.scoreContainer = constraintLayout;
        this.scoreText = view3;
        this.crownImage = imageView2;
        this.playAgainButton = button;
        this.contentLayout = constraintLayout2;
        this.overlayLayout = relativeLayout;
        this.ratingLayout = constraintLayout3;
        this.bestScoreText = view4;
        this.starIcon = imageView3;
        this.ratingText = view5;
        this.resultContainer = linearLayout;
        this.ratingPlayersView = ratingPlayersView;
        this.shareText = view6;
        this.scoreValueText = view7;
        this.medalIcon = imageView4;
        this.continueText = view8;
        this.adContainer = frameLayout;
        this.highScoreText = view9;
        this.statusText = view10;
    }

    @NonNull
    public static GameOver2048Binding fromView(@NonNull final View view) {
        return fromViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameOver2048Binding fromViewWithComponent(
            @NonNull final View view, 
            @Nullable final Object componentRoot
    ) {
        // Binds an inflated view against this layout id, so the view is expected to come from that
        // layout.
        return (GameOver2048Binding) bind(componentRoot, view, R.layout.game_over_layout_2048);
    }
}
