/*
 * Links the settings screen to SettingsViewModel: the item list follows the LiveData from
 * getSettingItems, and a back click calls navigateUp. executeBindings registers that LiveData as
 * observable field 0 each time it reads it. When the LiveData reports a change, onFieldChange
 * routes to onChangeViewModelData, which sets dirty bit 0 so the list is submitted again. The
 * setters and invalidateAll change mDirtyFlags under the object lock, and executeBindings takes
 * and clears the flags under the same lock.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import callback.ClickCallback;
import de.dralelia.game2048.ui.settings.SettingsViewModel;
import app.adapter.DataBindingsKt;

import java.util.List;

/**
 * Binds the settings screen. A back button click goes back through the view model, and the item list
 * follows the view model's settingItems LiveData.
 */
public class SettingsBindingImpl extends SettingsFragmentBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only slot 3, the title, is found by id; the constructor clears the tags of slots 0 to 2.
        sViewsWithIds.put(R.id.settingsTitle, 3);
    }

    private final ConstraintLayout mRootView;
    /**
     * The single back-click callback; it is final and is attached only on a full rebind.
     */
    private final View.OnClickListener mCallback;
    // Bit 0: items LiveData changed, bit 1: view model set, bit 2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Four slots, 0 to 3, matching the indices the private constructor reads.
     */
    public SettingsBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds)
        );
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        SettingsViewModel viewModel = this.viewModel;
        List settingItems = null;
        // Mask 7 covers all three bits, so a LiveData change, a new view model or a full rebind
        // each cause the list to be read again.
        if ((dirtyFlags & 7L) != 0) {
            LiveData data = viewModel != null ? viewModel.getSettingItems() : null;
            // Called even when data is null, so observable field 0 always follows whatever
            // LiveData the current view model returns.
            updateLiveDataRegistration(0, data);
            if (data != null) {
                // settingItems stays null when the view model, its LiveData or the LiveData's
                // value is null, and that null is what submitAdapterItems receives.
                settingItems = (List) data.getValue();
            }
        }
        // Mask 4 is only the full-rebind bit; the listener object never changes, so one attachment
        // is enough.
        if ((dirtyFlags & 4L) != 0) {
            imageBack.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 7L) != 0) {
            DataBindingsKt.submitAdapterItems(recyclerItems, settingItems, false);
        }
    }

    /**
     * Sets bit 1, which lies inside mask 7, so the new view model's LiveData is registered and
     * read on the next pass.
     */
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4, the full-rebind bit, which satisfies both masks in executeBindings.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only local field 0 exists, so any other id returns false without marking anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return localFieldId == 0 && onChangeViewModelData((LiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    private SettingsBindingImpl(
            @Nullable DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        // The 1 is the number of observable local fields, matching the single registration slot 0
        // used in executeBindings.
        super(
                component,
                view,
                1,
                (ImageView) bindings[1],
                (RecyclerView) bindings[2],
                (TextView) bindings[3]
        );
        imageBack.setTag(null);
        // The root in slot 0 is not passed to super, so this field is what allows its tag to be
        // cleared.
        mRootView = (ConstraintLayout) bindings[0];
        mRootView.setTag(null);
        recyclerItems.setTag(null);
        setRootTag(view);
        // The 1 is the position that comes back in _internalCallbackOnClick.
        mCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * The position is ignored because only one callback exists; with no view model the click does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        SettingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.navigateUp();
        }
    }

    /**
     * Field id 0 marks the LiveData's own value change; returning true makes the base class
     * request a rebind, while other ids are ignored.
     */
    private boolean onChangeViewModelData(
            LiveData data,
            int fieldId
    ) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
