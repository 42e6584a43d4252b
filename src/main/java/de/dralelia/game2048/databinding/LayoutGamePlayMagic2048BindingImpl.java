/*
 * Builds the gameplay screen binding from a view tree and gives four containers rounded
 * backgrounds. sViewsWithIds assigns each listed view id an index from 5 to 24. The constructor
 * casts each index of objArr to its field, and the single pass of executeBindings applies the
 * styling. Nothing later sets a dirty bit, so after that first pass the binding stays idle.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.util.SparseIntArray;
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

import de.dralelia.game2048.R;

public final class LayoutGamePlayMagic2048BindingImpl extends LayoutGamePlayMagic2048Binding {

    /**
     * Maps 20 view ids to indexes 5 to 24 of the 25-slot array. Indexes 0 to 4 belong to the root,
     * infoText, boosterCleanLayout, nextTilesLayout and boosterBackLayout, which have no entry
     * here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.framePause, 5);
        sViewsWithIds.put(R.id.btnPause, 6);
        sViewsWithIds.put(R.id.tvDiamonds, 7);
        sViewsWithIds.put(R.id.btnAddDiamonds, 8);
        sViewsWithIds.put(R.id.tvScore, 9);
        sViewsWithIds.put(R.id.tvNextToNextTile, 10);
        sViewsWithIds.put(R.id.tvNextTile, 11);
        sViewsWithIds.put(R.id.btnBoosterBack, 12);
        sViewsWithIds.put(R.id.btnBoosterBackPrice, 13);
        sViewsWithIds.put(R.id.btnCancelTile, 14);
        sViewsWithIds.put(R.id.btnBoosterClean, 15);
        sViewsWithIds.put(R.id.btnBoosterCleanPrice, 16);
        sViewsWithIds.put(R.id.btnConfirmTile, 17);
        sViewsWithIds.put(R.id.magicView, 18);
        sViewsWithIds.put(R.id.goalImage, 19);
        sViewsWithIds.put(R.id.goalText, 20);
        sViewsWithIds.put(R.id.tutorialFrame, 21);
        sViewsWithIds.put(R.id.tutorialClickCirclesAnimation, 22);
        sViewsWithIds.put(R.id.tutorialText, 23);
        sViewsWithIds.put(R.id.tutorialFinger, 24);
    }

    public long mDirtyFlags;

    public LayoutGamePlayMagic2048BindingImpl(View view) {
        // 25 gives one slot for each index from 0 to 24.
        this(view, ViewDataBinding.h(view, 25, sViewsWithIds));
    }

    private LayoutGamePlayMagic2048BindingImpl(View view, Object[] objArr) {
        // Each cast index must agree with the sViewsWithIds entry for that view and with the
        // parent constructor's parameter order. For example, index 12 (R.id.btnBoosterBack) is
        // passed first and becomes btnBoosterBack.
        super(view, (ImageView) objArr[12], (TextView) objArr[13], (ImageView) objArr[15], (TextView) objArr[16], (MaterialButton) objArr[14], (MaterialButton) objArr[17], (ImageView) objArr[6],
                (ConstraintLayout) objArr[0], (LinearLayout) objArr[4], (LinearLayout) objArr[2], (FrameLayout) objArr[5], (ImageView) objArr[19], (TextView) objArr[20], (MagicView) objArr[18],
                (LinearLayout) objArr[3], (LottieAnimationView) objArr[22], (ImageView) objArr[24], (FrameLayout) objArr[21], (TextView) objArr[23], (TextView) objArr[7], (TextView) objArr[1],
                (TextView) objArr[11], (TextView) objArr[10], (TextView) objArr[9]);
        ImageView addDiamondsButton = (ImageView) objArr[8];
        this.mDirtyFlags = -1L;
        // Only the five views at indexes 0 to 4 have their tags cleared.
        this.rootLayout.setTag(null);
        this.boosterBackLayout.setTag(null);
        this.boosterCleanLayout.setTag(null);
        this.nextTilesLayout.setTag(null);
        this.infoText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 1 is the only bit this class uses; it is set here and cleared by the first
            // executeBindings.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after construction mDirtyFlags is 1, so 1 & 1 is nonzero and the four
        // backgrounds are applied. Any later pass sees 0 and skips them.
        if ((dirtyFlags & 1) != 0) {
            BindingAdapters.setRoundedBackground(this.boosterBackLayout, R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background);
            BindingAdapters.setRoundedBackground(this.boosterCleanLayout, R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background);
            // nextTilesLayout uses its own corner dimension and color; the other three share the
            // gameplay info corner size and background color.
            BindingAdapters.setRoundedBackground(this.nextTilesLayout, R.dimen.next_tiles_corner, R.color.next_tiles_background_color);
            BindingAdapters.setRoundedBackground(this.infoText, R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so field changes never mark the binding dirty.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object object) {
        // Every variable id is reported as accepted, but the object is neither stored nor marked
        // dirty, so no variable changes this layout.
        return true;
    }
}
