/*
 * Data binding for the game screen layout: it maps the layout's views into a 34-slot array, hands
 * them to the MainGameBinding constructor, and applies fixed panel backgrounds on the first
 * binding pass. mDirtyFlags records whether a pass is pending; invalidateAll sets it and requests
 * a rebind, executeBindings reads and clears it under the instance lock, and hasPendingBindings
 * reports it. There are no variables or observable fields, so after the first pass nothing but a
 * new invalidateAll call causes another pass.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingAdapters;

import com.airbnb.lottie.LottieAnimationView;
import com.aldatra.magicnumbergame.R;
import com.aldatra.magicnumbergame.game.MagicView;
import com.google.android.material.button.MaterialButton;

public class GameLayoutBinding extends MainGameBinding {
    /**
     * Null because this layout has no included sub-layouts to map.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Lookup from view id to bindings-array slot, used by mapBindings for views that carry no
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit set of pending work; only bit 1 is used, and any nonzero value means a pass is pending.
     */
    private long mDirtyFlags;

    // Maps view ids to their slot in the bindings array.
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 4 are missing from this table; mapBindings fills them from the binding tags
        // of the five views that the constructor later clears with setTag(null).
        sViewsWithIds.put(R.id.framePauseDefault, 5);
        sViewsWithIds.put(R.id.btnPause, 6);
        sViewsWithIds.put(R.id.framePauseRedesign1, 7);
        sViewsWithIds.put(R.id.soundImage, 8);
        sViewsWithIds.put(R.id.tvHighScoreDefault, 9);
        sViewsWithIds.put(R.id.tvScoreRedesign1, 10);
        sViewsWithIds.put(R.id.starImage, 11);
        sViewsWithIds.put(R.id.tvDiamondsDefault, 12);
        sViewsWithIds.put(R.id.backImage, 13);
        sViewsWithIds.put(R.id.frameDiamondsDefault, 14);
        sViewsWithIds.put(R.id.arrowImage, 15);
        sViewsWithIds.put(R.id.tvDiamondsRedesign1, 16);
        sViewsWithIds.put(R.id.btnBestTile, 17);
        sViewsWithIds.put(R.id.tvScoreDefault, 18);
        sViewsWithIds.put(R.id.tvNextToNextTile, 19);
        sViewsWithIds.put(R.id.tvNextTile, 20);
        sViewsWithIds.put(R.id.btnBoosterBack, 21);
        sViewsWithIds.put(R.id.btnBoosterBackPrice, 22);
        sViewsWithIds.put(R.id.btnCancelTile, 23);
        sViewsWithIds.put(R.id.btnBoosterClean, 24);
        sViewsWithIds.put(R.id.btnBoosterCleanPrice, 25);
        sViewsWithIds.put(R.id.btnConfirmTile, 26);
        sViewsWithIds.put(R.id.magicView, 27);
        sViewsWithIds.put(R.id.goalImage, 28);
        sViewsWithIds.put(R.id.tvGoal, 29);
        sViewsWithIds.put(R.id.tutorialFrame, 30);
        sViewsWithIds.put(R.id.tutorialClickCirclesAnimation, 31);
        sViewsWithIds.put(R.id.tvTutorial, 32);
        sViewsWithIds.put(R.id.tutorialHand, 33);
    }

    public GameLayoutBinding(DataBindingComponent dataBindingComponent, View view) {
        // 34 is the bindings array length and must exceed the highest slot used, 33.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 34, sIncludes, sViewsWithIds));
    }

    private GameLayoutBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Each cast must match the view type in the layout at that slot, or construction throws
        // ClassCastException.
        super(dataBindingComponent, view, 0, (ImageView) bindings[13], (ImageView) bindings[17], (ImageView) bindings[21], (TextView) bindings[22], (ImageView) bindings[24], (TextView) bindings[25], (MaterialButton) bindings[23], (MaterialButton) bindings[26], (ImageView) bindings[6], (ImageView) bindings[8], (ConstraintLayout) bindings[0], (LinearLayout) bindings[4], (LinearLayout) bindings[2], (LinearLayout) bindings[14], (FrameLayout) bindings[5], (FrameLayout) bindings[7], (ImageView) bindings[28], (TextView) bindings[29], (MagicView) bindings[27], (LinearLayout) bindings[3], (LottieAnimationView) bindings[31], (ImageView) bindings[33], (FrameLayout) bindings[30], (TextView) bindings[32], (TextView) bindings[12], (ImageView) bindings[11], (ImageView) bindings[15], (TextView) bindings[16], (TextView) bindings[1], (TextView) bindings[9], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[18], (TextView) bindings[10]);
        // Setting every bit marks everything dirty until invalidateAll below narrows it to 1.
        mDirtyFlags = -1;
        // Clearing these binding tags keeps them from being read again as binding markers once the
        // views are mapped.
        container.setTag(null);
        topPanel.setTag(null);
        frameDiamondsRedesign1.setTag(null);
        nextTilesContainer.setTag(null);
        tvHighScoreRedesign1.setTag(null);
        // Ties this binding to the root view so it can later be found from that view.
        setRootTag(view);
        // Schedules the first pass, which sets the panel backgrounds.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock means an invalidateAll that runs after
        // this point sets the flag again and produces another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 1 is set only by invalidateAll, so the four backgrounds are reapplied once per
        // invalidation and never otherwise.
        if ((dirtyFlags & 1) != 0) {
            BindingAdapters.setBackground(topPanel, R.drawable.panel_base, R.color.panel_base_stroke);
            BindingAdapters.setBackground(frameDiamondsRedesign1, R.drawable.panel_base, R.color.panel_base_stroke);
            BindingAdapters.setBackground(nextTilesContainer, R.drawable.panel_no_reply, R.color.panel_no_reply_stroke);
            BindingAdapters.setBackground(tvHighScoreRedesign1, R.drawable.panel_base, R.color.panel_base_stroke);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any nonzero value, including the all-bits state left between the
            // constructor's first assignment and its invalidateAll call.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR is enough because bit 1 is the only flag.
            mDirtyFlags = 1;
        }
        // Requests a call to executeBindings, which consumes the flag set just above.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value; executeBindings reads no
        // variables.
        return true;
    }
}
