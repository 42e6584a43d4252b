/*
 * Ties the game-over layout to its view model; the only bound value is whether resultContainer is
 * shown, taken from the view model's signed-in flag. Setting a view model or invalidating ORs a
 * bit into mDirtyFlags under the object lock and requests a rebind. executeBindings later takes
 * and clears those bits in one locked step and reapplies the visibility if either bit was set. The
 * public constructor maps the view slots, and the private one hands them to the base class, clears
 * their mapping tags and starts with a full rebind.
 */
package app.layout;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import adapters.BindingAdapters;
import de.dralelia.game2048.ui.gamenumbers.GameOver2048ViewModel;
import de.dralelia.game2048.ui.gamenumbers.view.RatingPlayersView;

public class GameOver2048BindingImpl extends GameOver2048Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the array that mapBindings fills; slots 0 and 1 have no entry
     * here, and the constructor clears the tags of those two views after mapping.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These indices must match the ones the private constructor reads: for example slot 5
        // becomes overlayLayout and slot 20 becomes playAgainButton.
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

    // Bit 0: view model set, bit 1: full rebind
    private long mDirtyFlags = -1L;

    /**
     * The 21 is the number of slots, one more than the highest index 20 used below.
     */
    public GameOver2048BindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(component, view, 21, sIncludes, sViewsWithIds)
        );
    }

    /**
     * Marks bit 0 and requests a rebind instead of touching the view now, so several changes
     * before the next pass are folded into one run of executeBindings.
     */
    public void setViewModel(@Nullable GameOver2048ViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Tells observers of this binding that the viewModel variable changed; this is separate
        // from scheduling the view update below.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Copies and clears the flags under the lock, so a setter that runs while binding sets fresh
     * bits for the next pass instead of having them wiped. Mask 3 covers bits 0 and 1, so a new
     * view model and a full rebind both recompute the flag.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        GameOver2048ViewModel viewModel = this.viewModel;
        // Stays false when no view model is set, so with a null view model setVisible receives
        // false for resultContainer.
        boolean signedIn = false;

        if ((dirtyFlags & 3L) != 0) {
            if (viewModel != null) {
                signedIn = viewModel.getSignedIn();
            }
        }
        if ((dirtyFlags & 3L) != 0) {
            BindingAdapters.setVisible(resultContainer, signedIn);
        }
    }

    /**
     * Reports pending work while any dirty bit is set, read under the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 rather than ORing, which drops bit 0; nothing is lost because
            // executeBindings treats both bits alike under mask 3.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Always false because this binding registers no observable fields; the base constructor was
     * given 0 as the field count.
     */
    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    /**
     * Returns whether variableId names a variable this binding owns; only BR.viewModel is
     * accepted, and a value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            setViewModel((GameOver2048ViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    private GameOver2048BindingImpl(
            @Nullable DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        // The array order fixes which view each field gets: slot 0, the root, becomes
        // contentLayout and slot 1 becomes resultContainer.
        super(
                component,
                view,
                0,
                (ImageView) bindings[3],
                (TextView) bindings[15],
                (ConstraintLayout) bindings[12],
                (TextView) bindings[14],
                (ImageView) bindings[13],
                (Button) bindings[20],
                (ConstraintLayout) bindings[0],
                (RelativeLayout) bindings[5],
                (ConstraintLayout) bindings[8],
                (TextView) bindings[7],
                (ImageView) bindings[6],
                (TextView) bindings[16],
                (LinearLayout) bindings[1],
                (RatingPlayersView) bindings[18],
                (TextView) bindings[11],
                (TextView) bindings[10],
                (ImageView) bindings[9],
                (TextView) bindings[4],
                (FrameLayout) bindings[2],
                (TextView) bindings[19],
                (TextView) bindings[17]
        );
        // Clears the mapping tags of the two untagged-by-id views; setRootTag then links the root
        // view back to this binding.
        contentLayout.setTag(null);
        resultContainer.setTag(null);
        setRootTag(view);
        // Runs last, once every field is assigned, so the first executeBindings applies the
        // visibility even if no view model is ever set.
        invalidateAll();
    }
}
