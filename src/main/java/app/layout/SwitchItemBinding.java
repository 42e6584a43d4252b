package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import presenter.SettingsPresenter;
import items.SettingItemModel;

/**
 * Base binding for a switch row. It holds the price, icon and switch, plus two bindable variables:
 * handler and settingItem.
 */
public abstract class SwitchItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView priceText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final SwitchCompat toggleSwitch;
    @Bindable
    protected SettingsPresenter handler;
    @Bindable
    protected SettingItemModel settingItem;

    /**
     * The views arrive in the fixed order price, icon, switch. The third argument is the
     * observable local field count.
     */
    protected SwitchItemBinding(
            @Nullable Object component, 
            final View view, 
            final int localFieldCount, 
            final TextView priceText, 
            final ImageView iconImage, 
            final SwitchCompat toggleSwitch
    ) {
        super(component, view, localFieldCount);
        this.priceText = priceText;
        this.iconImage = iconImage;
        this.toggleSwitch = toggleSwitch;
    }
}
