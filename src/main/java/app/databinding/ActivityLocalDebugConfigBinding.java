/*
 * Typed binding for the local debug config layout. It holds the root, apply button, list, text
 * field and toolbar, plus the bound view model. The static bind methods turn an already inflated
 * view into this binding through the data binding library.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatra.remoteconfig.R;
import com.aldatra.remoteconfig.localdebugconfig.ui.LocalDebugConfigActivityViewModel;

public abstract class ActivityLocalDebugConfigBinding extends ViewDataBinding {

  public final ConstraintLayout rootLayout;

  public final Button applyButton;

  public final RecyclerView recyclerView;

  public final EditText editText;

  public final Toolbar toolbar;

  /**
   * Set by the subclass's setViewModel and null until a view model is bound.
   */
  protected LocalDebugConfigActivityViewModel mViewModel;

  protected ActivityLocalDebugConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, Button applyButton, RecyclerView recyclerView,
      EditText editText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.applyButton = applyButton;
    this.recyclerView = recyclerView;
    this.editText = editText;
    this.toolbar = toolbar;
  }

  public static ActivityLocalDebugConfigBinding bind(View view) {
    // Uses the app-wide default binding component, for callers that pass none.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLocalDebugConfigBinding bind(View view, Object component) {
    // Looks up the binding for this layout id. The cast assumes the view was inflated from
    // activity_local_debug_config.
    return (ActivityLocalDebugConfigBinding)bind(component, view, R.layout.activity_local_debug_config);
  }
}
