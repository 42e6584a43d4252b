/*
 * Binds the shop settings screen to a SettingsShopViewModel. Its shopSettings LiveData is observed
 * and the list sent to the RecyclerView through submitAdapterItems, and the back button posts
 * SettingsNavigation.BACK. The first pass, triggered by the constructor's setup bit, also gives
 * the diamonds layout a rounded background with outline clipping. Bits in mDirtyFlags, set by the
 * constructor, setVariable and onFieldChange, tell executeBindings what to refresh.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DataBindingsKt;

import callback.ClickHandler;

import clicks.ViewClickCallback;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.settings.shop.SettingsShopViewModel;

import java.util.List;

import settingsnav.BaseSettingsViewModel;
import settingsnav.SettingsNavigation;

public final class FragmentSettingsShopBindingImpl extends FragmentSettingsShopBinding implements ClickHandler {

    /**
     * Slots 4 and 5 are found by id, and slot 5 becomes diamondsText. Slots 0 to 3 have their tags
     * cleared in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settingsTitle, 4);
        sViewsWithIds.put(R.id.tvDiamonds, 5);
    }

    public final ViewClickCallback mCallback5;
    /**
     * Bit 0x1 means shopSettings changed, 0x2 the view model was replaced, and 0x4 one-time setup.
     */
    public long mDirtyFlags = -1L;

    public FragmentSettingsShopBindingImpl(View root) {
        this(root, ViewDataBinding.h(root, 6, sViewsWithIds));
    }

    private FragmentSettingsShopBindingImpl(View root, Object[] bindings) {
        super(root,
                (ImageView) bindings[1],
                (RecyclerView) bindings[3],
                (LinearLayout) bindings[2],
                (TextView) bindings[5]);
        this.backButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.recyclerView.setTag(null);
        this.diamondsLayout.setTag(null);
        setRootTag(root);
        // Source id 1 belongs to the back button.
        mCallback5 = new ViewClickCallback(1, 1, this);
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
        // Only id 3 is handled. It stores the view model and sets 0x2 so the next pass
        // re-registers shopSettings; other ids return false.
        if (3 == variableId) {
            this.mViewModel = (SettingsShopViewModel) variable;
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
        // Snapshot and clear happen together under the lock, so a concurrent change is never wiped
        // after being recorded.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelShopSettings = null;
        List viewModelShopSettingsGet = null;
        SettingsShopViewModel viewModel = mViewModel;

        // 0x7 covers every bit. With no view model, slot 0 is unregistered and a null list is
        // submitted.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.shopSettings
                viewModelShopSettings = viewModel.shopSettings;
            }
            updateLiveDataRegistration(0, viewModelShopSettings);

            if (viewModelShopSettings != null) {
                viewModelShopSettingsGet = (List) viewModelShopSettings.getValue();
            }
        }
        // Listener, rounded background and clipping are applied only once, on the constructor's
        // pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.backButton.setOnClickListener(mCallback5);
            BindingAdapters.setRoundedBackground(this.diamondsLayout, R.dimen.gameplay_info_corner_size, R.color.gameplay_info_background);
            // setClipToOutline exists from API 21 on, so older builds keep the background without
            // clipping.
            if (getBuildSdkInt() >= 21) {
                this.diamondsLayout.setClipToOutline(true);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            DataBindingsKt.submitAdapterItems(this.recyclerView, viewModelShopSettingsGet, false);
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
