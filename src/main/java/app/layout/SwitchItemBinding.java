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
 * Base binding for a switch row. It holds the title, icon and switch, plus two bindable variables:
 * itemViewModel and settingViewModel.
 */
public abstract class SwitchItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final SwitchCompat toggleSwitch;
    @Bindable
    protected SettingsPresenter itemViewModel;
    @Bindable
    protected SettingItemModel settingViewModel;

    /**
     * The views arrive in the fixed order title, icon, switch. The third argument is the
     * observable local field count.
     */
    protected SwitchItemBinding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final TextView view2, 
            final ImageView imageView, 
            final SwitchCompat switchCompat
    ) {
        super(component, view, fieldId);
        this.titleText = view2;
        this.iconImage = imageView;
        this.toggleSwitch = switchCompat;
    }
}
