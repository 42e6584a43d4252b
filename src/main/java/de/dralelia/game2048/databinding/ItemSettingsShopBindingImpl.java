/*
 * Binds one shop row and turns taps on its title into either a purchase request or a video
 * request. Bit 1 of mDirtyFlags marks a new ShopItem, bit 2 a new handler and bit 4 the first
 * pass. executeBindings refreshes the row's text, badge, icon and price when bit 1 or 4 is set,
 * and does the one-time listener and background setup on bit 4. Bits 8 to 256 are set only inside
 * executeBindings, to record which branch each derived value took.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import callback.ItemClickListener;

import checks.ValueChecks;

import click.BindingClickListener;

import common.UnitValue;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.settings.shop.SettingsShopViewModel;

import events.PurchaseClickEvent;

import shophandler.ShopItemHandler;

import shopitem.ShopItem;
import shopitem.ShopItemBadge;
import shopitem.VideoShopItem;

import textadapter.TextViewAdapters;

public final class ItemSettingsShopBindingImpl extends ItemSettingsShopBinding implements ItemClickListener {

    /**
     * Created once and attached to titleView, not the whole row, on the first pass.
     */
    public final BindingClickListener mCallback28;
    public final ConstraintLayout mboundView1;
    public long mDirtyFlags;

    public ItemSettingsShopBindingImpl(View view) {
        this(view, ViewDataBinding.h(view, 6, null));
    }

    private ItemSettingsShopBindingImpl(View view, Object[] objArr) {
        super(view, (TextView) objArr[4], (TextView) objArr[5], (ImageView) objArr[2], (TextView) objArr[3]);
        this.mDirtyFlags = -1L;
        this.titleView.setTag(null);
        this.badgeView.setTag(null);
        ((RelativeLayout) objArr[0]).setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[1];
        this.mboundView1 = constraintLayout;
        constraintLayout.setTag(null);
        this.iconView.setTag(null);
        this.priceView.setTag(null);
        setRootTag(view);
        this.mCallback28 = new BindingClickListener(1, 1, this);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // callback.ItemClickListener
    public final void onItemClick(int sourceId) {
        ShopItemHandler viewModel = this.mViewModel;
        ShopItem item = this.mItem;
        if (viewModel != null) {
            // The handler must be a SettingsShopViewModel, since it is cast to one; nothing
            // happens while no handler is set. If the item has a product id, a PurchaseClickEvent
            // is logged and the id is set on purchaseEvent.
            SettingsShopViewModel model = (SettingsShopViewModel) viewModel;
            String productId = item.productId;
            UnitValue result;
            if (productId != null) {
                model.logEvent(new PurchaseClickEvent(productId));
                model.purchaseEvent.setValue(productId);
                result = UnitValue.INSTANCE;
            } else {
                result = null;
            }
            // Items without a product id are handled through the video flow
            if (result == null) {
                // Reached only when result stayed null, meaning the item had no product id.
                // watchVideoEvent gets the item cast to VideoShopItem when videoReady holds
                // Boolean.TRUE; otherwise videoNotReadyEvent is set to null.
                if (ValueChecks.areEqual(model.videoReady.getValue(), Boolean.TRUE)) {
                    model.watchVideoEvent.setValue((VideoShopItem) item);
                } else {
                    model.videoNotReadyEvent.setValue(null);
                }
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ShopItem item = this.mItem;
        // Mask 5 is bit 1 (item) plus bit 4 (first pass), so a handler change alone (bit 2)
        // redraws nothing.
        long itemDirty = dirtyFlags & 5L;
        ShopItemBadge badge;
        String priceText;
        int iconResId;
        String titleText;
        Drawable watchVideoDrawable;
        boolean hasBadge;
        if (itemDirty != 0L) {
            String productId;
            if (item != null) {
                badge = item.badge;
                productId = item.productId;
                priceText = item.priceText;
                iconResId = item.iconResId;
                titleText = item.titleText;
            } else {
                titleText = null;
                badge = null;
                productId = null;
                priceText = null;
                iconResId = 0;
            }
            // Example: an item with a badge sets bits 0x10 and 0x40, the only bits that let the
            // badge's color and text through below. Without a badge, bits 8 and 0x20 are set
            // instead.
            hasBadge = badge != null;
            boolean noProductId = productId == null;
            if (itemDirty != 0L) {
                if (hasBadge) {
                    dirtyFlags = dirtyFlags | 0x10L | 0x40L;
                } else {
                    dirtyFlags = dirtyFlags | 8L | 0x20L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                // Bit 256 records a missing product id and bit 128 a present one; neither bit is
                // read later in this method.
                dirtyFlags |= noProductId ? 256L : 128L;
            }
            // Rows without a product id get the watch-video drawable, loaded with the title view's
            // context. Purchasable rows get null, which clears any drawable left over from a
            // previous item.
            watchVideoDrawable = noProductId ? AppCompatResources.getDrawable(this.titleView.getContext(), R.drawable.ic_watch_video) : null;
        } else {
            titleText = null;
            badge = null;
            watchVideoDrawable = null;
            hasBadge = false;
            priceText = null;
            iconResId = 0;
        }
        // Worked case: an item whose badge is null gives hasBadge false. badgeColorResId is first
        // 0, then replaced by R.color.transparent, and badgeText becomes null, leaving a hidden
        // badge with a transparent background.
        int badgeColorResId = (0x10L & dirtyFlags) != 0L && badge != null ? badge.colorResId : 0;
        String badgeText = (0x40L & dirtyFlags) != 0L && badge != null ? badge.text : null;
        long bindDirty = 5L & dirtyFlags;
        if (bindDirty != 0L) {
            if (!hasBadge) {
                badgeColorResId = R.color.transparent;
            }
            if (!hasBadge) {
                badgeText = null;
            }
        } else {
            badgeText = null;
            badgeColorResId = 0;
        }
        // Bit 4 is set only by the constructor, so the title listener and the rounded background
        // of mboundView1 are applied once. setClipToOutline exists only from API 21, so on older
        // devices children are not clipped to the rounded shape.
        if ((dirtyFlags & 4L) != 0L) {
            this.titleView.setOnClickListener(this.mCallback28);
            BindingAdapters.setRoundedBackground(this.mboundView1, R.dimen.shop_item_corner_size, R.color.gameplay_info_background);
            if (getBuildSdkInt() >= 21) {
                this.mboundView1.setClipToOutline(true);
            }
        }
        if (bindDirty != 0L) {
            TextViewAdapters.setText(this.titleView, titleText);
            TextView textView = this.titleView;
            // The drawable goes in the end position, and null is passed for the other three sides.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, watchVideoDrawable, null);
            TextViewAdapters.setText(this.badgeView, badgeText);
            BindingAdapters.setVisible(this.badgeView, hasBadge);
            BindingAdapters.setRoundedBackground(this.badgeView, R.dimen.shop_item_best_deal_corner_size, badgeColorResId);
            ImageView imageView = this.iconView;
            // A zero resource leaves the previous image in place.
            if (iconResId != 0) {
                imageView.setImageResource(iconResId);
            }
            TextViewAdapters.setText(this.priceView, priceText);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object object) {
        boolean mutatorMark = true;
        // Here id 2 is the item and id 1 the handler, and the item uses bit 1, the reverse of the
        // other item bindings. Any other id returns false.
        if (2 == variableId) {
            this.mItem = (ShopItem) object;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(2);
            requestRebind();
        } else if (1 == variableId) {
            setViewModel((ShopItemHandler) object);
        } else {
            mutatorMark = false;
        }
        return mutatorMark;
    }

    public final void setViewModel(ShopItemHandler viewModel) {
        // Sets bit 2, which executeBindings does not test, so a new handler redraws nothing;
        // onItemClick picks it up at the next tap.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark this binding dirty.
        return false;
    }
}
