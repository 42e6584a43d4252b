/*
 * Abstract base for the game-over screen binding, holding six layout views and the bound
 * GameOverViewModel. The 0 passed to the parent constructor means no observable fields. This is
 * why the subclass's onFieldChange always returns false and the view model is read only when
 * bindings run.
 */
package de.dralelia.game2048.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.ui.gamenumbers.GameOverViewModel;

public abstract class GameOverLayout2048Binding extends ViewDataBinding {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public GameOverLayout2048Binding(View _root,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.RelativeLayout highScoreContainer,
            androidx.constraintlayout.widget.ConstraintLayout currentScoreContainer,
            android.widget.LinearLayout contentLayout,
            de.dralelia.game2048.ui.gamenumbers.view.RatingPlayersView ratingPlayers,
            android.widget.FrameLayout scoresFrame) {
        super(null, _root, 0);
        this.rootLayout = rootLayout;
        this.highScoreContainer = highScoreContainer;
        this.currentScoreContainer = currentScoreContainer;
        this.contentLayout = contentLayout;
        this.ratingPlayers = ratingPlayers;
        this.scoresFrame = scoresFrame;
    }

    /**
     * Set by the subclass's setVariable. While it is null, contentLayout is bound with a
     * visibility value of false.
     */
    public GameOverViewModel mViewModel;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.RelativeLayout highScoreContainer;

    public final androidx.constraintlayout.widget.ConstraintLayout currentScoreContainer;

    public final android.widget.LinearLayout contentLayout;

    public final de.dralelia.game2048.ui.gamenumbers.view.RatingPlayersView ratingPlayers;

    public final android.widget.FrameLayout scoresFrame;
}
