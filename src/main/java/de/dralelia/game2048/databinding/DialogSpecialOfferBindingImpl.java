/*
 * Binds the special-offer dialog layout to a SpecialOfferViewModel. Three LiveData text sources
 * are observed and their values pushed into text views. Clicks on the two buttons are logged and
 * turned into SpecialOfferAction values on the view model. Pending work is kept as bits in
 * mDirtyFlags: the constructor, setVariable and the LiveData change callbacks set bits and request
 * a rebind, and executeBindings later reads and clears them to decide which views to refresh. The
 * constructor's setup bit makes the first pass also attach click listeners and style the buttons,
 * card and timer background.
 */
package de.dralelia.game2048.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import adapters.TextViewAdapter;

import callback.ClickHandler;

import clicks.ViewClickCallback;

import core.AppServices;

import de.dralelia.game2048.R;
import de.dralelia.game2048.helpers.analytics.base.BaseAnalytics;
import de.dralelia.game2048.view.specialoffer.SpecialOfferCountdownView;

import events.AnalyticsEvent;
import events.SpecialOfferPrimaryClick;
import events.SpecialOfferSecondaryClick;

import payload.EventPayload;

import specialoffer.SpecialOfferAction;
import specialoffer.SpecialOfferViewModel;

import tracking.Tracker;

public final class DialogSpecialOfferBindingImpl extends DialogSpecialOfferBinding implements ClickHandler {

    /**
     * Maps layout view ids to slots 7 to 15 of the bindings array. Slots 0 to 6 are not listed,
     * and those are the views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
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

    public final ViewClickCallback mCallback2;
    public final ViewClickCallback mCallback1;
    /**
     * Bit 0x1 means secondaryButtonText changed, 0x2 primaryText changed, 0x4 secondaryText
     * changed, 0x8 view model replaced, and 0x10 one-time setup. The constructor overwrites the -1
     * start value with 0x10.
     */
    public long mDirtyFlags = -1L;

    public DialogSpecialOfferBindingImpl(View root) {
        // 16 is one more than the highest slot, 15, that the private constructor reads from the
        // array.
        this(root, ViewDataBinding.h(root, 16, sViewsWithIds));
    }

    private DialogSpecialOfferBindingImpl(View root, Object[] bindings) {
        super(root,
                (TextView) bindings[3],
                (TextView) bindings[5],
                (ImageView) bindings[14],
                (TextView) bindings[2],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[4],
                (SpecialOfferCountdownView) bindings[15],
                (View) bindings[6],
                (TextView) bindings[8]);
        // Each view from slots 0 to 6 has its tag cleared, and setRootTag then attaches this
        // binding to the root.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.secondaryText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.primaryText.setTag(null);
        this.specialOfferRedesignView.setTag(null);
        this.timerBackground.setTag(null);
        setRootTag(root);
        // The first argument matches the sourceId case in _internalCallbackOnClick. primaryButton
        // gets mCallback1, handled as case 1, and secondaryButton gets mCallback2, handled as case
        // 2.
        mCallback2 = new ViewClickCallback(2, 1, this);
        mCallback1 = new ViewClickCallback(1, 1, this);
        synchronized (this) {
            // 0x10 also passes every mask in executeBindings (0x19, 0x1a, 0x1c), so the first pass
            // binds all three texts as well as doing the setup.
            mDirtyFlags = 0x10L;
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
        if (3 == variableId) {
            this.mViewModel = (SpecialOfferViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x8L;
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
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                return onChangeViewModelPrimaryText(fieldId);
            case 2:
                return onChangeViewModelSecondaryText(fieldId);
        }
        return false;
    }

    /**
     * Slot 1, primaryText, sets only bit 0x2, so the next pass refreshes only primaryText.
     */
    public final boolean onChangeViewModelPrimaryText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, secondaryText, sets only bit 0x4.
     */
    public final boolean onChangeViewModelSecondaryText(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock before any work. A change arriving during
        // this pass sets fresh bits and is handled by the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSecondaryButtonTextGet = null;
        String viewModelPrimaryTextGet = null;
        MutableLiveData viewModelSecondaryText = null;
        LiveData viewModelSecondaryButtonText = null;
        String viewModelSecondaryTextGet = null;
        MutableLiveData viewModelPrimaryText = null;
        SpecialOfferViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.secondaryButtonText
                    viewModelSecondaryButtonText = viewModel.secondaryButtonText;
                }
                // Registration runs even when the LiveData is null because no view model is set.
                // This drops observation of a previous model's LiveData, and the text then stays
                // null.
                updateLiveDataRegistration(0, viewModelSecondaryButtonText);

                if (viewModelSecondaryButtonText != null) {
                    viewModelSecondaryButtonTextGet = (String) viewModelSecondaryButtonText.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.primaryText
                    viewModelPrimaryText = viewModel.primaryText;
                }
                updateLiveDataRegistration(1, viewModelPrimaryText);

                if (viewModelPrimaryText != null) {
                    viewModelPrimaryTextGet = (String) viewModelPrimaryText.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.secondaryText
                    viewModelSecondaryText = viewModel.secondaryText;
                }
                updateLiveDataRegistration(2, viewModelSecondaryText);

                if (viewModelSecondaryText != null) {
                    viewModelSecondaryTextGet = (String) viewModelSecondaryText.getValue();
                }
            }
        }
        // 0x10 is only set by the constructor: one-time view setup
        if ((dirtyFlags & 0x10L) != 0) {
            // setClipToOutline exists from API 21 on, so older builds skip the clipping.
            if (getBuildSdkInt() >= 21) {
                this.primaryButton.setClipToOutline(true);
            }
            this.primaryButton.setOnClickListener(mCallback1);
            com.bumptech.glide.c_2.v(this.primaryButton, R.dimen.m2, R.dimen.m5, R.color.special_offer_redesign_border_color);
            this.secondaryButton.setOnClickListener(mCallback2);
            com.bumptech.glide.c_2.v(this.specialOfferRedesignView, R.dimen.special_offer_redesign_border_radius, R.dimen.m4,
                    R.color.special_offer_redesign_border_color);
            com.bumptech.glide.c_2.v(this.timerBackground, R.dimen.m2, R.dimen.m5, R.color.special_offer_redesign_time_border);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null value, from a missing view model or a LiveData with no value yet, is passed
            // to the adapter as is.
            TextViewAdapter.setText(this.secondaryButton, viewModelSecondaryButtonTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewAdapter.setText(this.secondaryText, viewModelSecondaryTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewAdapter.setText(this.primaryText, viewModelPrimaryTextGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        SpecialOfferViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        switch (sourceId) {
            case 1: {
                if (viewModelJavaLangObjectNull) {
                    // log the click, then report it to the view model
                    AnalyticsEvent event = SpecialOfferPrimaryClick.EVENT;
                    Tracker tracker = AppServices.tracker;
                    if (tracker != null) {
                        EventPayload data = event.serialize();
                        ((BaseAnalytics) tracker).logEvent(data);
                    }
                    viewModel.action.setValue(SpecialOfferAction.PRIMARY_CLICK);
                }
                break;
            }
            case 2: {
                if (viewModelJavaLangObjectNull) {
                    // log the click, then report it to the view model
                    AnalyticsEvent event = SpecialOfferSecondaryClick.EVENT;
                    Tracker tracker = AppServices.tracker;
                    if (tracker != null) {
                        EventPayload data = event.serialize();
                        ((BaseAnalytics) tracker).logEvent(data);
                    }
                    viewModel.action.setValue(SpecialOfferAction.SECONDARY_CLICK);
                }
                break;
            }
        }
    }
}
