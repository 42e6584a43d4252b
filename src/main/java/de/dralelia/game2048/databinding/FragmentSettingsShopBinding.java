/*
 * Abstract base for the shop settings binding, holding the back button, product list, diamonds
 * layout, diamonds text and the bound SettingsShopViewModel. The 1 passed to the parent
 * constructor is the count of observed fields, matching the single LiveData slot the subclass
 * registers.
 */
package de.dralelia.game2048.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.ui.settings.shop.SettingsShopViewModel;

public abstract class FragmentSettingsShopBinding extends ViewDataBinding {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public FragmentSettingsShopBinding(View _root, android.widget.ImageView backButton,
        androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.LinearLayout diamondsLayout,
        android.widget.TextView diamondsText) {
        super(null, _root, 1);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.diamondsLayout = diamondsLayout;
        this.diamondsText = diamondsText;
    }

    public SettingsShopViewModel mViewModel;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final android.widget.LinearLayout diamondsLayout;

    /**
     * Filled from an id-located view in the subclass. No bound expression in it writes to this
     * text view.
     */
    public final android.widget.TextView diamondsText;

    public final android.widget.ImageView backButton;
}
