/*
 * Holds typed references to a settings row's title text, icon and switch views, plus the handler
 * and item variables that ItemSettingsBindingImpl reads when it binds the row and forwards taps.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import settingshandler.SettingsItemHandler;

import settingsitem.SettingItem;

public abstract class ItemSettingsBinding extends ViewDataBinding {

    public final TextView titleView;
    public final ImageView iconView;
    public final SwitchCompat toggleView;

    public SettingsItemHandler mViewModel;
    public SettingItem mItem;

    /**
     * Passes no binding component and zero observed fields to ViewDataBinding, then stores the
     * three views in the order given.
     */
    public ItemSettingsBinding(View view, TextView textView, ImageView imageView, SwitchCompat switchCompat) {
        super(null, view, 0);
        this.titleView = textView;
        this.iconView = imageView;
        this.toggleView = switchCompat;
    }
}
