/*
 * Declares typed handles for the views of the game-over layout and one bindable view model slot.
 * It also gives two static ways to attach a binding to an already inflated view: fromView forwards
 * to fromViewWithComponent with the default component, which binds the view against
 * R.layout.game_over_layout_2048 and casts the result. GameOver2048BindingImpl fills every handle
 * through the protected constructor and decides when the view model is read; this class only
 * stores what it is given.
 */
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

public abstract class GameOver2048Binding extends ViewDataBinding {
    /**
     * Each view field below is final and assigned once in the constructor, so a binding keeps the
     * same view objects for its whole life; different views need a new binding.
     */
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
     * Protected, with no setter in this class; changes reach the views only through the concrete
     * setViewModel, which also marks the binding dirty and requests a rebind.
     */
    @Bindable
    protected GameOver2048ViewModel viewModel;

    /**
     * The third argument goes straight to ViewDataBinding as its count of observable local fields.
     * The other arguments are assigned by position, so a caller that swaps two views of the same
     * type compiles but binds the wrong handle.
     */
    protected GameOver2048Binding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final ImageView backButton, 
            final TextView bestScore, 
            final ConstraintLayout bestScoreContainer, 
            final TextView bestScoreLabel, 
            final ImageView bestScoreLogo, 
            final Button playAgainButton, 
            final ConstraintLayout contentLayout, 
            final RelativeLayout overlayLayout, 
            final ConstraintLayout currentScoreContainer, 
            final TextView headerYourBestScore, 
            final ImageView imageForScores, 
            final TextView label, 
            final LinearLayout resultContainer, 
            final RatingPlayersView ratingPlayersView, 
            final TextView score, 
            final TextView scoreLabel, 
            final ImageView scoreLogo, 
            final TextView title, 
            final FrameLayout toolbar, 
            final TextView tvPlaceInTopList, 
            final TextView tvTile
    ) {
        super(component, view, fieldId);
        this.backButton = backButton;
        this.bestScore = bestScore;
        this.bestScoreContainer = bestScoreContainer;
        this.bestScoreLabel = bestScoreLabel;
        this.bestScoreLogo = bestScoreLogo;
        this.playAgainButton = playAgainButton;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.currentScoreContainer = currentScoreContainer;
        this.headerYourBestScore = headerYourBestScore;
        this.imageForScores = imageForScores;
        this.label = label;
        this.resultContainer = resultContainer;
        this.ratingPlayersView = ratingPlayersView;
        this.score = score;
        this.scoreLabel = scoreLabel;
        this.scoreLogo = scoreLogo;
        this.title = title;
        this.toolbar = toolbar;
        this.tvPlaceInTopList = tvPlaceInTopList;
        this.tvTile = tvTile;
    }

    /**
     * Uses DataBindingUtil's default component, so callers that have no custom binding component
     * only need the root view.
     */
    @NonNull
    public static GameOver2048Binding fromView(@NonNull final View view) {
        return fromViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GameOver2048Binding fromViewWithComponent(
            @NonNull final View view, 
            @Nullable final Object componentRoot
    ) {
        // The layout id decides which binding is built for this view, and the cast then requires
        // that binding to be a GameOver2048Binding.
        return (GameOver2048Binding) bind(componentRoot, view, R.layout.game_over_layout_2048);
    }
}
