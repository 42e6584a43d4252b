/*
 * Turns daily reward view model changes into view updates in batches. Setters and LiveData
 * callbacks only set bits in mDirtyFlags and ask for a rebind; executeBindings later takes and
 * clears those bits under the lock and updates the views. The constructor maps the view tree into
 * 27 slots, clears the mapping tags and marks everything dirty, so the first pass sets both the
 * listeners and the countdown text. Each click arrives as a source id in _internalCallbackOnClick
 * and becomes one view model call.
 */
package de.dralelia.game2048.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import adapter.BindingAdapters;
import callback.ClickCallback;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.dailyreward.DailyRewardViewModel;

/**
 * Binds the daily reward dialog to a DailyRewardViewModel: the countdown follows durationMs, and
 * the close, claim and claim x2 clicks go back to it through ClickCallback ids 1 to 3.
 */
public class DialogDailyRewardBindingImpl extends DialogDailyRewardBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root ConstraintLayout from slot 0; it has no public field, and only its tag is cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Built once in the constructor and attached only on a full invalidation, so the same listener
     * objects are reused across every rebind.
     */
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;
    /**
     * Dirty bits: 0x1 durationMs changed, 0x2 view model replaced, 0x4 full invalidation.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Slots 1 to 4 hold the tagged views; the views with ids only take slots 5 to 26.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buttons, 5);
        sViewsWithIds.put(R.id.counter, 6);
        sViewsWithIds.put(R.id.firstDayBorderView, 7);
        sViewsWithIds.put(R.id.secondDayBorderView, 8);
        sViewsWithIds.put(R.id.thirdDayBorderView, 9);
        sViewsWithIds.put(R.id.fourthDayBorderView, 10);
        sViewsWithIds.put(R.id.fifthDayBorderView, 11);
        sViewsWithIds.put(R.id.ivFirstDayDiamonds, 12);
        sViewsWithIds.put(R.id.ivSecondDayDiamonds, 13);
        sViewsWithIds.put(R.id.ivThirdDayDiamonds, 14);
        sViewsWithIds.put(R.id.ivFourthDayDiamonds, 15);
        sViewsWithIds.put(R.id.ivFifthDayDiamonds, 16);
        sViewsWithIds.put(R.id.tvFirstDayDiamonds, 17);
        sViewsWithIds.put(R.id.tvSecondDayDiamonds, 18);
        sViewsWithIds.put(R.id.tvThirdDayDiamonds, 19);
        sViewsWithIds.put(R.id.tvFourthDayDiamonds, 20);
        sViewsWithIds.put(R.id.tvFifthDayDiamonds, 21);
        sViewsWithIds.put(R.id.tvFirstDay, 22);
        sViewsWithIds.put(R.id.tvSecondDay, 23);
        sViewsWithIds.put(R.id.tvThirdDay, 24);
        sViewsWithIds.put(R.id.tvFourthDay, 25);
        sViewsWithIds.put(R.id.tvFifthDay, 26);
    }

    /**
     * 27 covers the root at slot 0 plus the 26 other slots; mapBindings fills the array by walking
     * the views under root.
     */
    public DialogDailyRewardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private DialogDailyRewardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot: 0 is durationMs.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (Button) bindings[2]
                , (Button) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[6]
                , (FrameLayout) bindings[7]
                , (FrameLayout) bindings[8]
                , (FrameLayout) bindings[9]
                , (FrameLayout) bindings[10]
                , (FrameLayout) bindings[11]
                , (ImageView) bindings[12]
                , (ImageView) bindings[13]
                , (ImageView) bindings[14]
                , (ImageView) bindings[15]
                , (ImageView) bindings[16]
                , (TextView) bindings[17]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
        );
        // Tags are cleared once the views are mapped, and setRootTag then stores this binding on
        // the root view.
        this.claimButton.setTag(null);
        this.claimX2Button.setTag(null);
        this.closeButton.setTag(null);
        this.countdownText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        mCallback2 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 3);
        // Sets the 0x4 bit and asks for a rebind, so the first executeBindings sets the listeners
        // and reads durationMs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 instead of OR-ing drops any pending bits, but nothing is lost: 4 alone
            // passes both 0x7 tests, and it also passes the 0x4 test.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and leaves the binding
        // unchanged. A value that is not a DailyRewardViewModel fails the cast with
        // ClassCastException, while null passes.
        if (BR.viewModel == variableId) {
            setViewModel((DailyRewardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DailyRewardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass read durationMs from the new model, which moves the
            // LiveData registration off the old model's LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings rather than running it, so several changes
        // before the next frame produce a single pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered field, and executeBindings registers only
                // durationMs there, which is why the cast holds.
                return onChangeViewModelDurationMs((LiveData<Long>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDurationMs(LiveData<Long> ViewModelDurationMs, int fieldId) {
        // Only fieldId 0 counts as a change. Any other id returns false, and then no rebind
        // follows.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared in one locked step. A change that arrives during the
            // pass therefore sets fresh bits and triggers another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Long viewModelDurationMsGetValue = null;
        long viewModelDurationMs = 0;
        LiveData<Long> viewModelDurationMsLiveData = null;
        DailyRewardViewModel viewModel = mViewModel;

        // Any of the three bits re-reads durationMs, because a new model, a new value or a full
        // refresh can each change it.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.durationMs
                viewModelDurationMsLiveData = viewModel.getDurationMs();
            }
            // Passing null unregisters whatever LiveData slot 0 held before, so a replaced or
            // removed model no longer triggers rebinds.
            updateLiveDataRegistration(0, viewModelDurationMsLiveData);

            if (viewModelDurationMsLiveData != null) {
                viewModelDurationMsGetValue = viewModelDurationMsLiveData.getValue();
            }
            // safeUnbox turns a null value into 0, whether it comes from no model or from a
            // LiveData not yet set, so setDurationText gets 0 instead of a NullPointerException.
            viewModelDurationMs = ViewDataBinding.safeUnbox(viewModelDurationMsGetValue);
        }
        // Listeners depend on no variable, so they are set only on full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.closeButton.setOnClickListener(mCallback1);
            this.claimButton.setOnClickListener(mCallback2);
            this.claimX2Button.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Uses the same 0x7 test as the read above, so the text is applied whenever the
            // duration was re-read.
            BindingAdapters.setDurationText(this.countdownText, viewModelDurationMs);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The model is read at click time; with none set, the click does nothing.
        DailyRewardViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        // An id outside 1 to 3 matches no case and is ignored.
        switch (sourceId) {
            case 1: {
                viewModel.onDismiss();
                break;
            }
            case 2: {
                viewModel.onClaimClick();
                break;
            }
            case 3: {
                viewModel.onClaimX2Click();
                break;
            }
        }
    }
}
