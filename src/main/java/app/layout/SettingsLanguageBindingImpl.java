/*
 * Links the language screen's list and back button to SettingsLanguageViewModel. Each binding pass
 * it reads the LiveData from getLanguageItems, registers it as observable field 0 and submits its
 * current value to languageList. A later change of that LiveData comes back through onFieldChange
 * and onChangeViewModelData as dirty bit 0, which causes one more pass. The back-click callback is
 * built once in the constructor and attached only on a full rebind.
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
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import callback.ClickCallback;
import de.dralelia.game2048.ui.settings.language.SettingsLanguageViewModel;
import app.adapter.DataBindingsKt;

import java.util.List;

/**
 * Binds the language screen. The back button click goes back through the view model, and
 * the list follows getLanguageItems.
 */
public class SettingsLanguageBindingImpl extends SettingsLanguageBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only slot 3, titleView, is found by id; the constructor clears the tags of slots 0 to 2.
        sViewsWithIds.put(R.id.languagesTitle, 3);
    }

    /**
     * The root in slot 0 is not passed to super, so this field is what allows its tag to be
     * cleared.
     */
    private final ConstraintLayout mRootView;
    private final View.OnClickListener mCallback;
    // Bit 0: items LiveData changed, bit 1: view model set, bit 2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Four slots, 0 to 3, matching the indices the private constructor reads.
     */
    public SettingsLanguageBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds)
        );
    }

    /**
     * Takes and clears the flags under the lock, so bits set during this pass are kept for the
     * next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        SettingsLanguageViewModel viewModel = this.viewModel;
        List languageItems = null;

        // Mask 7 reacts to any of the three bits: a LiveData change, a new view model or a full
        // rebind.
        if ((dirtyFlags & 7L) != 0) {
            LiveData data = viewModel != null ? viewModel.getLanguageItems() : null;
            // Called even when data is null, so observable field 0 always tracks the current view
            // model's LiveData.
            updateLiveDataRegistration(0, data);
            if (data != null) {
                // languageItems stays null whenever there is no view model, no LiveData or no
                // value yet, and null is then passed on to submitAdapterItems.
                languageItems = (List) data.getValue();
            }
        }
        // The back listener is final, so only the full-rebind bit attaches it.
        if ((dirtyFlags & 4L) != 0) {
            backButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 7L) != 0) {
            DataBindingsKt.submitAdapterItems(languageList, languageItems, false);
        }
    }

    /**
     * Sets bit 1, which lies inside mask 7, so the new view model's LiveData is registered and
     * read on the next pass.
     */
    public void setViewModel(@Nullable SettingsLanguageViewModel viewModel) {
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
     * Only local field 0 exists; any other id returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return localFieldId == 0 && onChangeViewModelData((MutableLiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsLanguageViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    private SettingsLanguageBindingImpl(
            @Nullable DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        // The 1 is the observable local field count, matching registration slot 0 in
        // executeBindings; slot 3 becomes titleView and slot 2 languageList.
        super(
                component,
                view,
                1,
                (ImageView) bindings[1],
                (TextView) bindings[3],
                (RecyclerView) bindings[2]
        );
        backButton.setTag(null);
        mRootView = (ConstraintLayout) bindings[0];
        mRootView.setTag(null);
        languageList.setTag(null);
        setRootTag(view);
        // Position 1 is reported back to _internalCallbackOnClick.
        mCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * The position is ignored because this binding has only one callback; a null view model makes
     * the click a no-op.
     */
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        SettingsLanguageViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.navigateUp();
        }
    }

    /**
     * Returning true for field id 0 makes the base class request a rebind after bit 0 is set;
     * other ids return false.
     */
    private boolean onChangeViewModelData(
            MutableLiveData data,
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
