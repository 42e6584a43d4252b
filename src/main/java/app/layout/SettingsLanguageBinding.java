/*
 * Exposes the back button, title and language list of the language settings layout as final
 * handles, plus a bindable view model slot. Both static helpers attach a binding to a view that
 * already exists: fromView uses DataBindingUtil's default component, and fromViewWithComponent
 * binds against R.layout.fragment_settings_language.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.settings.language.SettingsLanguageViewModel;

public abstract class SettingsLanguageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final RecyclerView languageList;
    /**
     * Protected with no setter here; SettingsLanguageBindingImpl.setViewModel updates it and marks
     * the binding dirty.
     */
    @Bindable
    protected SettingsLanguageViewModel viewModel;

    /**
     * The third argument is the observable local field count; SettingsLanguageBindingImpl passes 1
     * for its LiveData.
     */
    protected SettingsLanguageBinding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final ImageView backButton, 
            final TextView titleView, 
            final RecyclerView languageList
    ) {
        super(component, view, fieldId);
        this.backButton = backButton;
        this.titleView = titleView;
        this.languageList = languageList;
    }

    @NonNull
    public static SettingsLanguageBinding fromView(@NonNull final View view) {
        // Uses DataBindingUtil's default component, so callers without a custom binding component
        // only need the root view.
        return fromViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsLanguageBinding fromViewWithComponent(
            @NonNull final View view, 
            @Nullable final Object componentRoot
    ) {
        // The cast requires the binding found for this layout id to be a SettingsLanguageBinding.
        return (SettingsLanguageBinding) bind(componentRoot, view, R.layout.fragment_settings_language);
    }
}
