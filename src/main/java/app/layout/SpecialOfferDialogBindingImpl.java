/*
 * Implements SpecialOfferDialogBinding by feeding three LiveData<String> values from
 * DialogSpecialOfferViewModel into text views and sending two button clicks back to the view
 * model. The constructor maps sixteen view slots, passes fifteen of them by position to the base
 * class, creates two click callbacks and calls invalidateAll. Title, subtitle and discount are
 * observed as local fields 0, 1 and 2. A change in any of them, a new view model or a full rebind
 * sets its own bit in mDirtyFlags, and executeBindings rereads only the values whose masks match
 * those bits.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import adapter.BindingAdapters;
import callback.ClickCallback;
import de.dralelia.game2048.ui.specialoffer.DialogSpecialOfferViewModel;
import de.dralelia.game2048.view.specialoffer.SpecialOfferCountdownView;

public class SpecialOfferDialogBindingImpl extends SpecialOfferDialogBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id fill slots 7 to 15; slots 0 to 6 come from binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 title changed, 0x2 subtitle changed, 0x4 discount changed, 0x8 view model replaced
     * and 0x10 full rebind. The field starts at -1L until the constructor's invalidateAll sets
     * 16L.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.tvSpecialOfferLastChance, 8);
        sViewsWithIds.put(R.id.imageSpecialOffer, 9);
        sViewsWithIds.put(R.id.coinsLayout, 10);
        sViewsWithIds.put(R.id.ic_coins, 11);
        sViewsWithIds.put(R.id.disable_ad, 12);
        sViewsWithIds.put(R.id.cross, 13);
        sViewsWithIds.put(R.id.clock, 14);
        sViewsWithIds.put(R.id.special_offer_timer, 15);
    }

    public SpecialOfferDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private SpecialOfferDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields. Views are matched by position, not by
        // name: for example, countdown receives slot 15, the view with R.id.special_offer_timer,
        // and discount receives slot 8, the view with R.id.tvSpecialOfferLastChance.
        super(bindingComponent, root, 3
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (ImageView) bindings[14]
                , (LinearLayout) bindings[10]
                , (ImageView) bindings[13]
                , (ImageView) bindings[12]
                , (ImageView) bindings[11]
                , (ImageView) bindings[9]
                , (TextView) bindings[2]
                , (ConstraintLayout) bindings[1]
                , (TextView) bindings[4]
                , (SpecialOfferCountdownView) bindings[15]
                , (View) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
        );
        // Clears the tags of the seven views found by tag in slots 0 to 6, including the root.
        this.buttonNotNow.setTag(null);
        this.buttonPickOffer.setTag(null);
        this.offerTitle.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.offerLayoutRoot.setTag(null);
        this.offerDescription.setTag(null);
        this.oneDayBackdrop.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16L is bit 0x10, which lies inside every mask tested in executeBindings, so one pass
            // rereads all three values and redoes the one-time setup.
            mDirtyFlags = 16L;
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
        if (BR.viewModel == variableId) {
            setViewModel((DialogSpecialOfferViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable DialogSpecialOfferViewModel ViewModel) {
        // A new view model sets 0x8. The three value masks include that bit but the setup mask
        // 0x10 does not, so its LiveData are reread and re-registered while listeners and
        // backgrounds stay as they are.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids match the updateLiveDataRegistration calls in executeBindings: 0 is
        // the title, 1 the subtitle and 2 the discount.
        switch (localFieldId) {
            case 0:
                return onChangeTitleLiveData((LiveData<String>) object, fieldId);
            case 1:
                return onChangeSubtitleLiveData((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeDiscountLiveData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleLiveData(LiveData<String> TitleLiveData, int fieldId) {
        // Only fieldId 0 marks the value dirty and returns true to request a rebind; other ids
        // change nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitleLiveData(MutableLiveData<String> SubtitleLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDiscountLiveData(MutableLiveData<String> DiscountLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets a change arriving mid-pass set new
            // bits and schedule another pass.
            mDirtyFlags = 0;
        }
        String viewModelTitleGetValue = null;
        String viewModelDiscountGetValue = null;
        LiveData<String> modelTitleLiveData = null;
        String viewModelSubtitleGetValue = null;
        LiveData<String> modelSubtitleLiveData = null;
        DialogSpecialOfferViewModel viewModel = mViewModel;
        LiveData<String> modelDiscountLiveData = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 combines a title change, a new view model and a full rebind. For example, if
            // only the discount changed, the flags are 0x4, so this test and the 0x1a test fail
            // and only the discount block below runs.
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel != null
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    modelTitleLiveData = viewModel.getTitle();
                }
                // Registering null when no view model is set drops the observer on an earlier
                // title LiveData.
                updateLiveDataRegistration(0, modelTitleLiveData);


                // With no view model or no value, the title stays null, and null is passed to the
                // text view.
                if (modelTitleLiveData != null) {
                    // read viewModel.getTitle().getValue()
                    viewModelTitleGetValue = modelTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel != null
                if (viewModel != null) {
                    // read viewModel.getSubtitle()
                    modelSubtitleLiveData = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(1, modelSubtitleLiveData);


                if (modelSubtitleLiveData != null) {
                    // read viewModel.getSubtitle().getValue()
                    viewModelSubtitleGetValue = modelSubtitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel != null
                if (viewModel != null) {
                    // read viewModel.getDiscount()
                    modelDiscountLiveData = viewModel.getDiscount();
                }
                updateLiveDataRegistration(2, modelDiscountLiveData);


                if (modelDiscountLiveData != null) {
                    // read viewModel.getDiscount().getValue()
                    viewModelDiscountGetValue = modelDiscountLiveData.getValue();
                }
            }
        }
        // Runs only on a full rebind: three views get layered backgrounds from the named dimension
        // and color resources, and the two buttons get their listeners.
        if ((dirtyFlags & 0x10L) != 0) {

            this.buttonNotNow.setOnClickListener(mCallback1);
            BindingAdapters.setLayeredBackground(this.buttonNotNow, R.dimen.m2, R.color.special_offer_redesign_background,
                    R.dimen.m5, R.color.special_offer_redesign_border_color);
            this.buttonPickOffer.setOnClickListener(mCallback2);
            BindingAdapters.setLayeredBackground(this.oneDayBackdrop, R.dimen.m2, R.color.special_offer_redesign_background,
                    R.dimen.m5, R.color.special_offer_redesign_time_border);
            BindingAdapters.setLayeredBackground(this.offerLayoutRoot, R.dimen.special_offer_redesign_border_radius, R.color.special_offer_redesign_background, R.dimen.m4, R.color.special_offer_redesign_border_color);
            // setClipToOutline exists from API level 21; only buttonNotNow is clipped.
            if (getBuildSdkInt() >= 21) {
                this.buttonNotNow.setClipToOutline(true);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The title value goes to buttonPickOffer, the discount to offerTitle and the subtitle
            // to offerDescription. Each write is guarded by the same mask used to read its value,
            // so a value that was not read is never written.
            TextViewBindingAdapter.setText(this.buttonPickOffer, viewModelTitleGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.offerTitle, viewModelDiscountGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.offerDescription, viewModelSubtitleGetValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Do not execute if localVariable is null.
        switch (sourceId) {
            case 1: {
                // Reads mViewModel once so the null check and the call use one reference; with no
                // view model, the click is ignored.
                DialogSpecialOfferViewModel viewModel = mViewModel;
                // localVariable mViewModel != null
                boolean localVariableViewModelJavaLangObjectNull = false;

                localVariableViewModelJavaLangObjectNull = (viewModel) != (null);
                if (localVariableViewModelJavaLangObjectNull) {


                    viewModel.onNotNowClicked();
                }
                break;
            }
            case 2: {
                // localVariable mViewModel != null
                DialogSpecialOfferViewModel viewModel = mViewModel;
                boolean localVariableViewModelJavaLangObjectNull = false;

                localVariableViewModelJavaLangObjectNull = (viewModel) != (null);
                if (localVariableViewModelJavaLangObjectNull) {


                    viewModel.onPickOfferClicked();
                }
                break;
            }
        }
    }
}
