/*
 * Abstract base for the settings screen binding, holding the back button, the list view and the
 * bound SettingsViewModel. The 1 passed to the parent constructor is the number of observed
 * fields, matching the one LiveData slot its subclass registers.
 */
package de.dralelia.game2048.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.dralelia.game2048.ui.settings.SettingsViewModel;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
    public static final int NONE;

    static {
        NONE = 0;
    }

    public FragmentSettingsBinding(View _root, android.widget.ImageView backButton,
        androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(null, _root, 1);
        this.backButton = backButton;
        this.recyclerView = recyclerView;
    }

    public SettingsViewModel mViewModel;

    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public final android.widget.ImageView backButton;
}
