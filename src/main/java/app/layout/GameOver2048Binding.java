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
    public final ImageView backButton;
    @NonNull
    public final TextView bestScore;
    @NonNull
    public final ConstraintLayout bestScoreContainer;
    @NonNull
    public final TextView bestScoreLabel;
    @NonNull
    public final ImageView bestScoreLogo;
    @NonNull
    public final Button playAgainButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final ConstraintLayout currentScoreContainer;
    @NonNull
    public final TextView headerYourBestScore;
    @NonNull
    public final ImageView imageForScores;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout resultContainer;
    @NonNull
    public final RatingPlayersView ratingPlayersView;
    @NonNull
    public final TextView score;
    @NonNull
    public final TextView scoreLabel;
    @NonNull
    public final ImageView scoreLogo;
    @NonNull
    public final TextView title;
    @NonNull
    public final FrameLayout toolbar;
    @NonNull
    public final TextView tvPlaceInTopList;
    @NonNull
    public final TextView tvTile;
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
        this.backButton = imageView;
        this.bestScore = view2;
        this.bestScoreContainer = constraintLayout;
        this.bestScoreLabel = view3;
        this.bestScoreLogo = imageView2;
        this.playAgainButton = button;
        this.contentLayout = constraintLayout2;
        this.overlayLayout = relativeLayout;
        this.currentScoreContainer = constraintLayout3;
        this.headerYourBestScore = view4;
        this.imageForScores = imageView3;
        this.label = view5;
        this.resultContainer = linearLayout;
        this.ratingPlayersView = ratingPlayersView;
        this.score = view6;
        this.scoreLabel = view7;
        this.scoreLogo = imageView4;
        this.title = view8;
        this.toolbar = frameLayout;
        this.tvPlaceInTopList = view9;
        this.tvTile = view10;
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
