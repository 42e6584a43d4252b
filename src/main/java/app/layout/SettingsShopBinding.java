/*
 * Exposes the back button, shop list, title, banner container and footer text of the shop settings
 * layout as final handles, plus a bindable view model slot. The two static helpers attach a
 * binding to a view that already exists: fromView uses DataBindingUtil's default component, and
 * fromViewWithComponent binds against R.layout.fragment_settings_shop.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.settings.shop.SettingsShopViewModel;

public abstract class SettingsShopBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RecyclerView shopList;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final LinearLayout bannerContainer;
    @NonNull
    public final TextView footerText;
    /**
     * Protected with no setter here; SettingsShopBindingImpl.setViewModel updates it and marks the
     * binding dirty.
     */
    @Bindable
    protected SettingsShopViewModel viewModel;

    /**
     * The third argument is the observable local field count, which SettingsShopBindingImpl sets
     * to 1. The views are assigned by position, so two same-typed arguments in the wrong order
     * would bind the wrong handle.
     */
    protected SettingsShopBinding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final ImageView backButton, 
            final RecyclerView shopList, 
            final TextView titleView, 
            final LinearLayout bannerContainer, 
            final TextView footerText
    ) {
        super(component, view, fieldId);
        this.backButton = backButton;
        this.shopList = shopList;
        this.titleView = titleView;
        this.bannerContainer = bannerContainer;
        this.footerText = footerText;
    }

    @NonNull
    public static SettingsShopBinding fromView(@NonNull final View view) {
        // Uses DataBindingUtil's default component, so callers without a custom binding component
        // only need the root view.
        return fromViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsShopBinding fromViewWithComponent(
            @NonNull final View view, 
            @Nullable final Object componentRoot
    ) {
        // The cast requires the binding found for this layout id to be a SettingsShopBinding.
        return (SettingsShopBinding) bind(componentRoot, view, R.layout.fragment_settings_shop);
    }
}
