/*
 * Binds the game-over layout to a GameOverViewModel, driving a single thing from it:
 * contentLayout's visibility from the plain boolean coinsBalanceVisibility. Because that value is
 * a field rather than LiveData, nothing observes it. It is read only when executeBindings runs
 * after the constructor or setVariable has set a dirty bit.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.gamenumbers.GameOverViewModel;
import de.dralelia.game2048.ui.gamenumbers.view.RatingPlayersView;

public final class GameOverLayout2048BindingImpl extends GameOverLayout2048Binding {

    /**
     * Slots 2 to 20 are found by id. Slots 0 and 1 are not listed and are the views whose tags the
     * constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.backButton, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.containerHighScore, 5);
        sViewsWithIds.put(R.id.image_for_scores, 6);
        sViewsWithIds.put(R.id.header_your_best_score, 7);
        sViewsWithIds.put(R.id.currentScoreContainer, 8);
        sViewsWithIds.put(R.id.scoreLogo, 9);
        sViewsWithIds.put(R.id.scoreLabel, 10);
        sViewsWithIds.put(R.id.score, 11);
        sViewsWithIds.put(R.id.bestScoreContainer, 12);
        sViewsWithIds.put(R.id.bestScoreLogo, 13);
        sViewsWithIds.put(R.id.bestScoreLabel, 14);
        sViewsWithIds.put(R.id.bestScore, 15);
        sViewsWithIds.put(R.id.label, 16);
        sViewsWithIds.put(R.id.tvTile, 17);
        sViewsWithIds.put(R.id.ratingPlayer, 18);
        sViewsWithIds.put(R.id.tvPlaceInTopList, 19);
        sViewsWithIds.put(R.id.btnPlayAgain, 20);
    }

    /**
     * Bit 0x1 means the view model was replaced, and 0x2 marks the initial pass set by the
     * constructor.
     */
    public long mDirtyFlags = -1L;

    public GameOverLayout2048BindingImpl(View root) {
        this(root, ViewDataBinding.h(root, 21, sViewsWithIds));
    }

    private GameOverLayout2048BindingImpl(View root, Object[] bindings) {
        super(root
                , (ConstraintLayout) bindings[0]
                , (RelativeLayout) bindings[5]
                , (ConstraintLayout) bindings[8]
                , (LinearLayout) bindings[1]
                , (RatingPlayersView) bindings[18]
                , (FrameLayout) bindings[2]);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable. Setting it is the only way after construction to re-read
        // coinsBalanceVisibility; other ids return false.
        if (3 == variableId) {
            this.mViewModel = (GameOverViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCoinsBalanceVisibility = false;
        GameOverViewModel viewModel = mViewModel;

        // 0x3 covers both bits. If the view model is null, the flag keeps its default false and
        // that value is passed to setVisible.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.coinsBalanceVisibility
                viewModelCoinsBalanceVisibility = viewModel.coinsBalanceVisibility;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setVisible(this.contentLayout, viewModelCoinsBalanceVisibility);
        }
    }
}
