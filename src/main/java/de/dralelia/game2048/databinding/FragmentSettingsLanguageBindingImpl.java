/*
 * Binds the language settings screen to a LanguageViewModel. The languages LiveData is observed
 * and its current list passed to the RecyclerView through submitAdapterItems, and the back button
 * posts SettingsNavigation.BACK. The constructor, setVariable and onFieldChange set bits in
 * mDirtyFlags and request a rebind, and executeBindings consumes those bits.
 */
package de.dralelia.game2048.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DataBindingsKt;

import callback.ClickHandler;

import clicks.ViewClickCallback;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.settings.language.LanguageViewModel;

import java.util.List;

import settingsnav.BaseSettingsViewModel;
import settingsnav.SettingsNavigation;

public final class FragmentSettingsLanguageBindingImpl extends FragmentSettingsLanguageBinding implements ClickHandler {

    /**
     * The title sits in slot 3 and is found by id. Slots 0 to 2 are tag-located and cleared in the
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.languagesTitle, 3);
    }

    public final ViewClickCallback mCallback2;
    /**
     * Bit 0x1 means the languages LiveData has a new value, 0x2 a new view model, and 0x4 the
     * initial pass.
     */
    public long mDirtyFlags = -1L;

    public FragmentSettingsLanguageBindingImpl(View root) {
        this(root, ViewDataBinding.h(root, 4, sViewsWithIds));
    }

    private FragmentSettingsLanguageBindingImpl(View root, Object[] bindings) {
        super(root,
                (ImageView) bindings[1],
                (RecyclerView) bindings[2]);
        this.backButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Source id 1 is what _internalCallbackOnClick receives for the back button.
        mCallback2 = new ViewClickCallback(1, 1, this);
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Id 3 is the only variable. Storing it sets 0x2 so the languages slot is re-registered
        // against the new model; other ids return false.
        if (3 == variableId) {
            this.mViewModel = (LanguageViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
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
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means an update arriving mid-pass sets a fresh bit
        // and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData viewModelLanguages = null;
        List viewModelLanguagesGet = null;
        LanguageViewModel viewModel = mViewModel;

        // Any of the three bits re-reads the list. A null view model or an unset LiveData leaves
        // the list null, and null is what the RecyclerView receives.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.languages
                viewModelLanguages = viewModel.languages;
            }
            updateLiveDataRegistration(0, viewModelLanguages);

            if (viewModelLanguages != null) {
                viewModelLanguagesGet = (List) viewModelLanguages.getValue();
            }
        }
        // The back listener is attached once, on the pass started by the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            DataBindingsKt.submitAdapterItems(this.recyclerView, viewModelLanguagesGet, false);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        BaseSettingsViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);

        // the back button is the only click source here
        if (viewModelJavaLangObjectNull) {
            viewModel.navigationEvent.setValue(SettingsNavigation.BACK);
        }
    }
}
