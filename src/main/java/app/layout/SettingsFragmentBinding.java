/*
 * Abstract data-binding base for R.layout.fragment_settings, holding a back image, a RecyclerView
 * for items and a title, plus the SettingsViewModel a subclass binds. The bind methods attach to
 * an already inflated view rather than inflating one.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.settings.SettingsViewModel;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final TextView title;

  /**
   * Holds the bound SettingsViewModel; this class only declares it and leaves the assignment to
   * subclasses.
   */
  protected SettingsViewModel viewModel;

  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView imageBack, @NonNull RecyclerView recyclerItems, @NonNull TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBack = imageBack;
    this.recyclerItems = recyclerItems;
    this.title = title;
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding created for R.layout.fragment_settings to be a
    // SettingsFragmentBinding; the one-argument form passes the default component.
    return (SettingsFragmentBinding)bind(component, view, R.layout.fragment_settings);
  }
}
