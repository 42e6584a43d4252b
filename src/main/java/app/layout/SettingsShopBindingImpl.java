/*
 * Links the shop screen to SettingsShopViewModel: a back click calls navigateUp and shopList
 * follows the LiveData from getShopItems. Each pass registers that LiveData as observable field 0,
 * so its changes return through onFieldChange as dirty bit 0 and trigger another pass. The back
 * listener and the banner styling depend on no view model data, so they run only on the
 * full-rebind bit. All dirty-bit updates and the take-and-clear in executeBindings hold the object
 * lock.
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import adapters.BindingAdapters;
import callback.ClickCallback;
import de.dralelia.game2048.ui.settings.shop.SettingsShopViewModel;
import app.adapter.DataBindingsKt;

import java.util.List;

/**
 * Binds the shop screen. The back click goes back, the list follows getShopItems, and the
 * banner container gets a rounded background once.
 */
public class SettingsShopBindingImpl extends SettingsShopBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 and 5, titleView and footerText, are found by id; the constructor clears the
        // tags of slots 0 to 3.
        sViewsWithIds.put(R.id.settingsTitle, 4);
        sViewsWithIds.put(R.id.tvDiamonds, 5);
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
     * Six slots, 0 to 5, matching the highest index the private constructor reads.
     */
    public SettingsShopBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds)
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

        SettingsShopViewModel viewModel = this.viewModel;
        List shopItems = null;

        // Mask 7 means any of the three bits rereads the list; shopItems stays null if the view
        // model, its LiveData or the value is missing.
        if ((dirtyFlags & 7L) != 0) {
            LiveData data = viewModel != null ? viewModel.getShopItems() : null;
            // Called even with null data, so observable field 0 always tracks the current view
            // model's LiveData.
            updateLiveDataRegistration(0, data);
            if (data != null) {
                shopItems = (List) data.getValue();
            }
        }
        // Mask 4 is the full-rebind bit alone; a new view model or a LiveData change leaves the
        // listener and the banner styling as they are.
        if ((dirtyFlags & 4L) != 0) {
            backButton.setOnClickListener(mCallback);
            // Only resource ids are passed here, a corner size dimension and a background color,
            // so nothing in the view model affects the banner's look.
            BindingAdapters.setRoundedBackground(
                    bannerContainer,
                    R.dimen.gameplay_info_corner_size,
                    R.color.gameplay_info_background
            );
            // View.setClipToOutline exists only from API 21, so older devices get the background
            // without the outline clipping.
            if (getBuildSdkInt() >= 21) {
                bannerContainer.setClipToOutline(true);
            }
        }
        // Runs after the listener and styling step, for the same mask 7 as the read above.
        if ((dirtyFlags & 7L) != 0) {
            DataBindingsKt.submitAdapterItems(shopList, shopItems, false);
        }
    }

    /**
     * Sets bit 1, which lies inside mask 7, so the next pass registers and reads the new view
     * model's LiveData.
     */
    public void setViewModel(@Nullable SettingsShopViewModel viewModel) {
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
            // Assigns 4, the full-rebind bit, so the next pass also redoes the banner styling and
            // listener.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only local field 0 exists; any other id returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return localFieldId == 0 && onChangeViewModelData((LiveData) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        if (BR.viewModel == variableId) {
            setViewModel((SettingsShopViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    private SettingsShopBindingImpl(
            @Nullable DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        // The 1 is the observable local field count, matching registration slot 0; slot 2 becomes
        // bannerContainer, slot 3 shopList and slot 5 footerText.
        super(
                component,
                view,
                1,
                (ImageView) bindings[1],
                (RecyclerView) bindings[3],
                (TextView) bindings[4],
                (LinearLayout) bindings[2],
                (TextView) bindings[5]
        );
        backButton.setTag(null);
        mRootView = (ConstraintLayout) bindings[0];
        mRootView.setTag(null);
        shopList.setTag(null);
        bannerContainer.setTag(null);
        setRootTag(view);
        // Position 1 is what _internalCallbackOnClick receives.
        mCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * The position is ignored because only one callback exists; with no view model the click does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        SettingsShopViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.navigateUp();
        }
    }

    /**
     * Returning true for field id 0 makes the base class request a rebind after bit 0 is set;
     * other ids return false.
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
