/*
 * Wires the local debug config screen to its view model. Filtered items from the model's LiveData
 * feed the RecyclerView, text edits go to onSearchTextChanged, and the apply button calls
 * forceDefaults. Setters and LiveData changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and refreshes only the views
 * whose bits are set. Bit 1 marks new list data, bit 2 a new view model, and bit 4 a full
 * invalidation.
 */
package app.databinding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DataBindingsKt;
import callback.ClickCallback;

import com.aldatra.remoteconfig.R;
import com.aldatra.remoteconfig.localdebugconfig.ui.LocalDebugConfigActivityViewModel;
import de.dralelia.game2048.BR;

import java.util.List;

public class ActivityLocalDebugConfigBindingImpl extends ActivityLocalDebugConfigBinding implements ClickCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback1;
    private ActivityLocalDebugConfigBindingImpl.AfterTextChangedListener oldViewModelBinding;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4 before the
     * first binding pass.
     */
    private long mDirtyFlags = -1L;

    /**
     * Reusable text-change target. One instance is kept in oldViewModelBinding and re-pointed at
     * each new view model instead of being recreated.
     */
    public static class AfterTextChangedListener implements TextViewBindingAdapter.AfterTextChanged {
        private LocalDebugConfigActivityViewModel value;

        public ActivityLocalDebugConfigBindingImpl.AfterTextChangedListener withViewModel(LocalDebugConfigActivityViewModel viewModel) {
            this.value = viewModel;
            // Returns null for a null view model, so no listener is handed out.
            return (viewModel == null ? null : this);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Assumes withViewModel was given a non-null model, which is the only case in which
            // executeBindings uses this listener.
            this.value.onSearchTextChanged(s);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is looked up by id. It lands in slot 4, which the private constructor
        // casts to Toolbar.
        sViewsWithIds.put(R.id.secondId, 4);
    }

    public ActivityLocalDebugConfigBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects five slots from the view tree: root, text field, button, list and toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityLocalDebugConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 1 is the EditText and slot 2 is the
        // Button. One local field is observed, the filteredItems LiveData.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (Button) bindings[2], (RecyclerView) bindings[3], (EditText) bindings[1], (Toolbar) bindings[4]);
        this.rootLayout.setTag(null);
        this.applyButton.setTag(null);
        this.recyclerView.setTag(null);
        this.editText.setTag(null);
        setRootTag(root);
        // Click source id 1 routes apply button taps back into _internalCallbackOnClick.
        this.mCallback1 = new ClickCallback(this, 1);
        // Marks bit 4 so the first executeBindings pass also attaches the click listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because every check in executeBindings masks with 4, 6 or 7,
            // and each of these includes it.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is recognized. Any other id returns false, so the caller
        // knows it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((LocalDebugConfigActivityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LocalDebugConfigActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 2 rebinds both the text watcher and the list, since a new model brings its own
            // LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the filteredItems LiveData registered in executeBindings.
                return onChangeViewModelLiveData((MediatorLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLiveData(MediatorLiveData ViewModelLiveData, int fieldId) {
        // Only a whole-object change counts. It sets bit 1, so the next pass resubmits the list
        // without touching the text watcher.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared together under the lock, so changes arriving during
            // this pass set fresh bits for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LocalDebugConfigActivityViewModel viewModel = this.mViewModel;
        // Nonzero when new list data, a new model or a full invalidation is pending. For example,
        // flags 1 from a LiveData update give 1 here, while 1 & 6 is 0, so the watcher is left as
        // is.
        long dirtyFlagsOr7 = 7L & dirtyFlags;
        AfterTextChangedListener viewModelAfterTextChanged = null;
        LiveData filteredItems = null;
        List list = null;
        if (dirtyFlagsOr7 != 0) {
            if ((dirtyFlags & 6L) != 0 && viewModel != null) {
                if (oldViewModelBinding == null) {
                    oldViewModelBinding = new AfterTextChangedListener();
                }
                viewModelAfterTextChanged = oldViewModelBinding.withViewModel(viewModel);
            }
            if (viewModel != null) {
                filteredItems = viewModel.getFilteredItems();
            }
            // Registering even a null value replaces the previous model's LiveData observation, so
            // an old model stops driving this list.
            updateLiveDataRegistration(0, filteredItems);
            if (filteredItems != null) {
                // The list stays null if there is no model or the LiveData holds no value yet.
                list = (List)filteredItems.getValue();
            }
        }
        if ((dirtyFlags & 4L) != 0) {
            // Attached only on a full invalidation, because the click handler reads mViewModel at
            // tap time.
            this.applyButton.setOnClickListener(this.mCallback1);
        }
        if (dirtyFlagsOr7 != 0) {
            DataBindingsKt.submitAdapterItems(this.recyclerView, list, false);
        }
        if ((dirtyFlags & 6L) != 0) {
            // With no view model the after-text argument is null, so onSearchTextChanged is not
            // wired.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, viewModelAfterTextChanged, null);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Reads the field once, so the check and the call see the same model. Taps before
        // setViewModel do nothing.
        LocalDebugConfigActivityViewModel viewModel = this.mViewModel;
        // viewModel != null
        if (viewModel != null) {
            viewModel.forceDefaults();
        }
    }
}
