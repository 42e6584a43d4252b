/*
 * Binds the daily reward layout to a DailyRewardViewModel through Android data binding. The
 * constructor maps 36 view slots and hands them to the base class. It then creates three click
 * callbacks and calls invalidateAll, so the first executeBindings pass sets the listeners, the
 * slot backgrounds and the amount text. One LiveData<Long> from getRewardAmount is observed as
 * local field 0. A change to it, a new view model or a full invalidation each sets a bit in
 * mDirtyFlags, and executeBindings reads and clears those bits to decide what to redo. Clicks come
 * back through _internalCallbackOnClick and go to the view model that is current at click time.
 */
package app.layout;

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
import com.ironsource.sdk.mediation.R;
import de.dralelia.game2048.ui.dailyreward.DailyRewardViewModel;

public class DailyRewardBindingImpl extends DailyRewardBinding implements ClickCallback.ClickHandler {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that carry no binding tag to their slots, 10 to 35, in the array that
     * mapBindings fills; slots 0 to 9 are found through tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback2;
    /**
     * Pending-work bits: 0x1 means the reward amount LiveData changed, 0x2 means the view model
     * was replaced and 0x4 means a full rebind. The field starts at -1L, and the constructor's
     * invalidateAll replaces that with 4L. Every read and write happens under the lock on this.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362198, 10);
        sViewsWithIds.put(2131362775, 11);
        sViewsWithIds.put(R.id.description, 12);
        sViewsWithIds.put(2131362155, 13);
        sViewsWithIds.put(2131362771, 14);
        sViewsWithIds.put(2131362237, 15);
        sViewsWithIds.put(2131362772, 16);
        sViewsWithIds.put(2131362606, 17);
        sViewsWithIds.put(2131362785, 18);
        sViewsWithIds.put(2131362239, 19);
        sViewsWithIds.put(2131362786, 20);
        sViewsWithIds.put(2131362723, 21);
        sViewsWithIds.put(2131362788, 22);
        sViewsWithIds.put(2131362240, 23);
        sViewsWithIds.put(2131362789, 24);
        sViewsWithIds.put(2131362174, 25);
        sViewsWithIds.put(2131362773, 26);
        sViewsWithIds.put(2131362238, 27);
        sViewsWithIds.put(2131362774, 28);
        sViewsWithIds.put(2131362149, 29);
        sViewsWithIds.put(2131362769, 30);
        sViewsWithIds.put(2131362236, 31);
        sViewsWithIds.put(2131362770, 32);
        sViewsWithIds.put(2131362031, 33);
        sViewsWithIds.put(2131362072, 34);
        sViewsWithIds.put(2131362760, 35);
    }

    public DailyRewardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 36 covers indexes 0 to 35, and 35 is the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private DailyRewardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single LiveData registered at
        // id 0 in executeBindings. Each bindings index is passed by position, so this order must
        // match the base constructor's parameters.
        super(bindingComponent, root, 1
                , (Button) bindings[7]
                , (ImageView) bindings[1]
                , (Button) bindings[8]
                , (LinearLayout) bindings[33]
                , (LinearLayout) bindings[34]
                , (TextView) bindings[12]
                , (FrameLayout) bindings[29]
                , (FrameLayout) bindings[6]
                , (FrameLayout) bindings[13]
                , (FrameLayout) bindings[25]
                , (FrameLayout) bindings[2]
                , (FrameLayout) bindings[5]
                , (FrameLayout) bindings[10]
                , (ImageView) bindings[31]
                , (ImageView) bindings[15]
                , (ImageView) bindings[27]
                , (ImageView) bindings[19]
                , (ImageView) bindings[23]
                , (FrameLayout) bindings[17]
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[4]
                , (FrameLayout) bindings[21]
                , (TextView) bindings[35]
                , (TextView) bindings[9]
                , (TextView) bindings[30]
                , (TextView) bindings[32]
                , (TextView) bindings[14]
                , (TextView) bindings[16]
                , (TextView) bindings[26]
                , (TextView) bindings[28]
                , (TextView) bindings[11]
                , (TextView) bindings[18]
                , (TextView) bindings[20]
                , (TextView) bindings[22]
                , (TextView) bindings[24]
        );
        // Clears the binding tags on the views found by tag, including the root at slot 0, so the
        // tags are free once mapping is done.
        this.claimButton.setTag(null);
        this.rewardIcon.setTag(null);
        this.collectButton.setTag(null);
        this.secondSlot.setTag(null);
        this.fifthSlot.setTag(null);
        this.sixthSlot.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ninthSlot.setTag(null);
        this.tenthSlot.setTag(null);
        this.secondAmountText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        mCallback3 = new ClickCallback(this, 3);
        mCallback2 = new ClickCallback(this, 2);
        // Must run after the callbacks exist, because the pass it schedules attaches them as
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the 0x4 bit, which also falls inside the 0x7 mask, so one pass redoes both
            // the one-time setup and the amount text.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a bit from a change that arrived after the
            // last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is the only one accepted. Any other id leaves the binding unchanged and
        // returns false so the caller can tell.
        if (3 == variableId) {
            setViewModel((DailyRewardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DailyRewardViewModel ViewModel) {
        // Stores the reference without observing it; its reward amount LiveData is read and
        // registered in the next executeBindings pass.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the reward amount LiveData, is observed, so every other id reports
        // no change.
        switch (localFieldId) {
            case 0:
                return onChangeModelLiveData((LiveData<Long>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelLiveData(LiveData<Long> ModelLiveData, int fieldId) {
        // Only fieldId 0 marks the amount dirty and returns true to request a rebind; other ids
        // return false.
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
            // Copying and clearing the bits under the lock means a change arriving during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Long modelLiveDataGetValue = null;
        long modelDailyRewardAmountGetValue = 0;
        LiveData<Long> modelLiveData = null;
        DailyRewardViewModel viewModel = mViewModel;

        // Runs on any of the three bits, since a new view model, a LiveData change or a full
        // rebind can each change the amount.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                modelLiveData = viewModel.getRewardAmount();
            }
            // When there is no view model this registers null, which drops the observer on any
            // earlier LiveData, so an old view model no longer triggers rebinds.
            updateLiveDataRegistration(0, modelLiveData);


            modelLiveDataGetValue = modelLiveData != null ? modelLiveData.getValue() : modelLiveDataGetValue;
            // A missing view model or a LiveData with no value yields null, which safeUnbox turns
            // into 0; a value of 25 becomes 25L.
            modelDailyRewardAmountGetValue = ViewDataBinding.safeUnbox(modelLiveDataGetValue);
        }
        // One-time setup that runs only on the full-rebind bit, so replacing the view model
        // neither reattaches listeners nor redoes backgrounds.
        if ((dirtyFlags & 0x4L) != 0) {

            this.claimButton.setOnClickListener(mCallback2);
            this.collectButton.setOnClickListener(mCallback3);
            this.rewardIcon.setOnClickListener(mCallback1);
            // Each slot gets the same first resource with its own second resource; fifthSlot and
            // ninthSlot share the same pair.
            BindingAdapters.setTintedBackground(this.secondSlot, 2131165813, 2131099778);
            BindingAdapters.setTintedBackground(this.fifthSlot, 2131165813, 2131099782);
            BindingAdapters.setTintedBackground(this.sixthSlot, 2131165813, 2131099781);
            BindingAdapters.setTintedBackground(this.ninthSlot, 2131165813, 2131099782);
            BindingAdapters.setTintedBackground(this.tenthSlot, 2131165813, 2131099783);
            // setClipToOutline exists from API level 21, so older devices skip it and keep their
            // content unclipped.
            if (getBuildSdkInt() >= 21) {
                this.secondSlot.setClipToOutline(true);
                this.fifthSlot.setClipToOutline(true);
                this.sixthSlot.setClipToOutline(true);
                this.ninthSlot.setClipToOutline(true);
                this.tenthSlot.setClipToOutline(true);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // secondAmountText is the only view fed by view model data; with no view model it
            // receives 0.
            BindingAdapters.setAmountText(this.secondAmountText, modelDailyRewardAmountGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Do not execute if localVariable is null.
        switch (sourceId) {
            case 1: {
                // Reads mViewModel once so the null check and the call use the same reference;
                // when no view model is set, the click does nothing.
                DailyRewardViewModel viewModel = mViewModel;
                // localVariable mViewModel != null
                boolean localVariableViewModelJavaLangObjectNull = false;

                localVariableViewModelJavaLangObjectNull = (viewModel) != (null);
                if (localVariableViewModelJavaLangObjectNull) {

                    viewModel.onRewardIconClicked();
                }
                break;
            }
            case 2: {
                DailyRewardViewModel viewModel = mViewModel;
                // localVariable mViewModel != null
                boolean localVariableViewModelJavaLangObjectNull = false;

                localVariableViewModelJavaLangObjectNull = (viewModel) != (null);
                if (localVariableViewModelJavaLangObjectNull) {


                    viewModel.onClaimClicked();
                }
                break;
            }
            case 3: {
                // localVariable mViewModel != null
                DailyRewardViewModel viewModel = mViewModel;
                boolean localVariableViewModelJavaLangObjectNull = false;

                localVariableViewModelJavaLangObjectNull = (viewModel) != (null);
                if (localVariableViewModelJavaLangObjectNull) {


                    viewModel.onCollectClicked();
                }
                break;
            }
        }
    }
}
