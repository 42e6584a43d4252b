/*
 * Binds one settings row by copying a SettingItem's checked flag, title resource, value text and
 * type onto the row's views, and routes taps on the row to the handler. setVariable and setItem
 * store the handler or the item, set a bit in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits and updates only the views whose inputs changed. Bit 1 marks
 * the handler, bit 2 the item, and bit 4 the one-time setup on the first pass.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import callback.ItemClickListener;

import click.BindingClickListener;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.settings.SettingsViewModel;
import de.dralelia.game2048.ui.settings.models.SettingItemType;

import settingshandler.SettingsItemHandler;

import settingsitem.SettingItem;
import settingsitem.SettingItemTypeSwitchMap;

import textadapter.TextViewAdapters;

public final class ItemSettingsBindingImpl extends ItemSettingsBinding implements ItemClickListener {

    public final LinearLayout mboundView0;
    public final TextView mboundView2;
    /**
     * Created once and attached to the root layout on the pass that sees bit 4; its taps arrive at
     * onItemClick.
     */
    public final BindingClickListener mCallback17;
    /**
     * Pending-change bits, read and written only inside synchronized (this) blocks; a nonzero
     * value means a rebind is still due.
     */
    public long mDirtyFlags;

    public ItemSettingsBindingImpl(View view) {
        this(view, ViewDataBinding.h(view, 5, null));
    }

    private ItemSettingsBindingImpl(View view, Object[] objArr) {
        super(view, (TextView) objArr[4], (ImageView) objArr[1], (SwitchCompat) objArr[3]);
        this.mDirtyFlags = -1L;
        this.titleView.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        TextView textView = (TextView) objArr[2];
        this.mboundView2 = textView;
        textView.setTag(null);
        this.iconView.setTag(null);
        this.toggleView.setTag(null);
        setRootTag(view);
        this.mCallback17 = new BindingClickListener(1, 1, this);
        synchronized (this) {
            // Only bit 4 is pending after construction. Because 4 & 6 is nonzero, the first
            // executeBindings also runs the item branch with a null item, which hides the value
            // text, icon and switch.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // callback.ItemClickListener
    public final void onItemClick(int sourceId) {
        // Handler and item are read at tap time, so a row rebound to a new item reports that item.
        // While no handler is set the tap is ignored. The handler must be a SettingsViewModel
        // because it is cast to one, and a null item is passed on unchanged.
        SettingsItemHandler viewModel = this.mViewModel;
        SettingItem item = this.mItem;
        if (viewModel != null) {
            ((SettingsViewModel) viewModel).onSettingClick(item);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are snapshotted and cleared under the lock, so a change that arrives while
            // views are updating sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SettingItem item = this.mItem;
        boolean titleVisible = false;
        String valueText = null;
        // Bits 2 (item) and 4 (first pass) trigger the item branch. A handler-only change (bit 1)
        // updates no views, because the click path reads the handler at tap time.
        long itemDirty = 6L & dirtyFlags;
        int titleResId;
        int iconResId;
        boolean checked;
        boolean toggleVisible;
        boolean iconVisible;
        if (itemDirty != 0L) {
            SettingItemType type;
            if (item != null) {
                checked = item.checked;
                titleResId = item.titleResId;
                valueText = item.valueText;
                type = item.type;
            } else {
                type = null;
                checked = false;
                titleResId = 0;
            }
            // Example: an item whose valueText is null gives titleVisible false, which hides
            // titleView.
            titleVisible = valueText != null;
            if (type != null) {
                // Icon and switch visibility depend on the item type
                int[] switchMap = SettingItemTypeSwitchMap.$SwitchMap$de$dralelia$game2048$ui$settings$models$SettingItemType;
                // Mapped values 1 to 4 each choose an icon. Any other value leaves iconResId at 0,
                // which later hides iconView.
                switch (switchMap[type.ordinal()]) {
                    case 1:
                        iconResId = R.drawable.ic_settings_language;
                        break;
                    case 2:
                        iconResId = R.drawable.ic_icon_ads;
                        break;
                    case 3:
                        iconResId = R.drawable.ic_shop;
                        break;
                    case 4:
                        iconResId = R.drawable.ic_share_icon;
                        break;
                    default:
                        iconResId = 0;
                        break;
                }
                // Only mapped values 8 and 9 show the switch, so no type both shows an icon and
                // shows the switch.
                switch (switchMap[type.ordinal()]) {
                    case 8:
                    case 9:
                        toggleVisible = true;
                        break;
                    default:
                        toggleVisible = false;
                        break;
                }
            } else {
                toggleVisible = false;
                iconResId = 0;
            }
            // Visibility follows the resolved resource rather than the type, so a new icon case
            // above also makes the icon visible.
            iconVisible = iconResId != 0;
        } else {
            iconVisible = false;
            toggleVisible = false;
            titleResId = 0;
            checked = false;
            iconResId = 0;
        }
        if (itemDirty != 0L) {
            BindingAdapters.setVisible(this.titleView, titleVisible);
            TextViewAdapters.setText(this.titleView, valueText);
            // mboundView2 receives the title resource, while titleView receives valueText.
            this.mboundView2.setText(titleResId);
            BindingAdapters.setVisible(this.iconView, iconVisible);
            ImageView imageView = this.iconView;
            // The image is replaced only for a nonzero resource. With 0 the previous image stays,
            // but the view has just been hidden.
            if (iconResId != 0) {
                imageView.setImageResource(iconResId);
            }
            BindingAdapters.setVisible(this.toggleView, toggleVisible);
            SwitchCompat switchCompat = this.toggleView;
            // setChecked is called only when the switch's current state differs from the item's
            // checked flag.
            if (switchCompat.isChecked() != checked) {
                switchCompat.setChecked(checked);
            }
        }
        // The listener is attached once, on the first pass. It stays valid across item changes
        // because it reads the fields at tap time.
        if ((dirtyFlags & 4L) != 0L) {
            this.mboundView0.setOnClickListener(this.mCallback17);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any of bits 1, 2 or 4 is still waiting for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object object) {
        boolean mutatorMark = true;
        // Variable id 1 is the handler and id 2 the item. Any other id returns false, telling the
        // caller the variable was not accepted.
        if (1 == variableId) {
            this.mViewModel = (SettingsItemHandler) object;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            requestRebind();
        } else if (2 == variableId) {
            setItem((SettingItem) object);
        } else {
            mutatorMark = false;
        }
        return mutatorMark;
    }

    public final void setItem(SettingItem item) {
        // Setting bit 2 makes the next executeBindings refresh every item-driven view.
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field-change notifications never mark this binding
        // dirty.
        return false;
    }
}
