/*
 * Abstract data-binding base for a menu layout with four buttons, a background image, a button
 * container and a frame, plus a GameMenuViewModel held as mPresenter. Subclasses pass the views in
 * through the constructor. The static bind methods bind an already inflated view against
 * R.layout.dialog_pause.
 */
package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.gamenumbers.ui.GameMenuViewModel;

public abstract class GameNumbersBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonFirst;

  @NonNull
  public final Button buttonFourth;

  @NonNull
  public final Button buttonSecond;

  @NonNull
  public final Button buttonThird;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ConstraintLayout buttons;

  /**
   * Assigned by GameNumbersBindingImpl.setPresenter and read there when a click arrives.
   */
  protected GameMenuViewModel mPresenter;

  protected GameNumbersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView imageBackground, @NonNull Button buttonFirst, @NonNull Button buttonSecond,
      @NonNull Button buttonThird, @NonNull Button buttonFourth,
      @NonNull ConstraintLayout buttons, @NonNull FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFirst = buttonFirst;
    this.buttonFourth = buttonFourth;
    this.buttonSecond = buttonSecond;
    this.buttonThird = buttonThird;
    this.frameContainer = frameContainer;
    this.imageBackground = imageBackground;
    this.buttons = buttons;
  }

  @NonNull
  public static GameNumbersBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent registered with DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GameNumbersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding created for R.layout.dialog_pause to be a GameNumbersBinding.
    return (GameNumbersBinding)bind(component, view, R.layout.dialog_pause);
  }
}
