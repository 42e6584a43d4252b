/*
 * Turns a SettingItemModel and its SettingItemType into the state of one settings row. The setters
 * store the handler or item in the SwitchItemBinding fields, set a dirty bit under the lock and
 * request a rebind. executeBindings() later takes and clears the bits and pushes values into the
 * price, name, icon and switch views. Item values are applied under mask 6, while the row's click
 * listener is attached only on full rebinds, the first of which the constructor starts through
 * invalidateAll().
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import adapters.BindingAdapters;
import callback.ClickCallback;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.ui.settings.models.SettingItemType;
import items.SettingItemModel;
import presenter.SettingsPresenter;

/**
 * Binds one settings row. The item fills the title, price, icon and switch, and a tap on the
 * row passes the item to the handler. Dirty bits: 1 is the handler, 2 is the setting item, 4 is a
 * full rebind.
 */
public class SettingItemBinding extends SwitchItemBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView nameText;
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Holds -1 until the constructor's closing invalidateAll() call sets it to 4.
     */
    private long dirtyFlags = -1L;

    public SettingItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 views. Indices 4 (TextView), 1 (ImageView) and 3 (SwitchCompat) go
        // to the base constructor, and indices 0 and 2 are kept here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SettingItemBinding(@NonNull DataBindingComponent bindingComponent,
                               @NonNull View root,
                               @NonNull Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (ImageView) bindings[1],
                (SwitchCompat) bindings[3]);
        this.priceText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.iconImage.setTag(null);
        this.toggleSwitch.setTag(null);
        setRootTag(root);
        // The id 1 comes back as the index argument of _internalCallbackOnClick(), which does not
        // read it.
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // The locals keep the same handler and item for both the null check and the call. A null
        // item is still passed to onItemClick().
        SettingsPresenter handler = this.handler;
        SettingItemModel model = this.settingItem;
        if (handler != null) {
            handler.onItemClick(model);
        }
    }

    /**
     * Bit 1 is never read in executeBindings(), because the handler is only looked up in
     * _internalCallbackOnClick().
     */
    public void setHandler(@Nullable SettingsPresenter handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public void setSettingItem(@Nullable SettingItemModel item) {
        this.settingItem = item;
        synchronized (this) {
            // Bit 2 lies inside mask 6, so a new item refreshes every item-driven view on the next
            // pass.
            dirtyFlags |= 2L;
        }
        // Uses BR.item, the id that setVariable() routes to setSettingItem().
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            // Bits are read and cleared in one locked step, so a setter that runs during the view
            // updates keeps its bit for the next pass.
            this.dirtyFlags = 0L;
        }
        SettingItemModel model = this.settingItem;
        // Example: after invalidateAll(), dirty is 4 and 4 & 6 = 4, so the views update even
        // before any item is set.
        long modelChanges = dirty & 6L;

        boolean priceVisible = false;
        boolean iconVisible = false;
        boolean switchVisible = false;
        boolean checked = false;
        int nameResId = 0;
        int iconRes = 0;
        String price = null;

        // With a null item every value keeps its default: no price, no icon, hidden and
        // unchecked switch, title resource 0.
        if (modelChanges != 0L) {
            SettingItemType type = null;
            if (model != null) {
                checked = model.getChecked();
                nameResId = model.getNameResId();
                price = model.getPrice();
                type = model.getType();
            }
            // The price is shown only when the item has one.
            priceVisible = price != null;
            if (type != null) {
                iconRes = type.getIconResId();
                // Only the type decides whether the switch is shown. The checked value is applied
                // either way, even to a hidden switch.
                switchVisible = type.isAppearanceSetting();
            }
            // When the type is missing or reports icon resource 0, iconRes stays 0 and the icon is
            // hidden.
            iconVisible = iconRes != 0;
        }

        if (modelChanges != 0L) {
            // Each view receives its visibility and its content in the same pass, both taken from
            // the same item.
            BindingAdapters.setVisible(this.priceText, priceVisible);
            TextViewBindingAdapter.setText(this.priceText, price);
            this.nameText.setText(nameResId);
            BindingAdapters.setVisible(this.iconImage, iconVisible);
            BindingAdapters.setIconRes(this.iconImage, iconRes);
            BindingAdapters.setVisible(this.toggleSwitch, switchVisible);
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, checked);
        }

        if ((dirty & 4L) != 0L) {
            // This runs only on bit 4, so the listener is set on the first pass and on full
            // rebinds, and item updates leave it in place.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, so calling setHandler() alone makes the binding report pending work.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so there is no observed field whose change could be reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. A value of the wrong type throws a ClassCastException at the
        // cast.
        boolean handled = true;
        if (BR.handler == variableId) {
            setHandler((SettingsPresenter) variable);
        } else if (BR.item == variableId) {
            setSettingItem((SettingItemModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }
}
