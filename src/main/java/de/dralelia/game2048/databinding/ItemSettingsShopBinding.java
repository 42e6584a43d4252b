/*
 * Holds typed references to a shop row's title, badge, icon and price views, plus the ShopItem and
 * handler variables that ItemSettingsShopBindingImpl fills in and reads when binding and on taps.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import shophandler.ShopItemHandler;

import shopitem.ShopItem;

public abstract class ItemSettingsShopBinding extends ViewDataBinding {

    public final TextView badgeView;
    public final ImageView iconView;
    public final TextView priceView;
    public final TextView titleView;

    public ShopItem mItem;
    public ShopItemHandler mViewModel;

    /**
     * Views are taken in the order title, badge, icon, price, and the subclass passes them in that
     * order.
     */
    public ItemSettingsShopBinding(View view, TextView textView, TextView textView2, ImageView imageView, TextView textView3) {
        super(null, view, 0);
        this.titleView = textView;
        this.badgeView = textView2;
        this.iconView = imageView;
        this.priceView = textView3;
    }
}
