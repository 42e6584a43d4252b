/*
 * Abstract data-binding base for the special-offer dialog layout, R.layout.dialog_special_offer.
 * It holds fifteen views as public final fields, one of them a SpecialOfferCountdownView, and a
 * DialogSpecialOfferViewModel for subclasses to bind. SpecialOfferDialogBindingImpl supplies the
 * views by position through the constructor, and the static bind methods attach to an already
 * inflated view.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import de.dralelia.game2048.R;

import de.dralelia.game2048.ui.specialoffer.DialogSpecialOfferViewModel;
import de.dralelia.game2048.view.specialoffer.SpecialOfferCountdownView;

public abstract class SpecialOfferDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final TextView buttonPickOffer;

  @NonNull
  public final SpecialOfferCountdownView countdown;

  @NonNull
  public final TextView discount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView levelEasy;

  @NonNull
  public final ImageView levelHard;

  @NonNull
  public final ImageView levelMedium;

  @NonNull
  public final ImageView levelMegaMax;

  @NonNull
  public final TextView offerDescription;

  @NonNull
  public final ConstraintLayout offerLayoutRoot;

  @NonNull
  public final TextView offerTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View oneDayBackdrop;

  @NonNull
  public final TextView title;

  /**
   * Assigned through SpecialOfferDialogBindingImpl.setViewModel and read there by the click
   * handlers and executeBindings.
   */
  protected DialogSpecialOfferViewModel mViewModel;

  /**
   * Parameter order differs from field order, and subclasses pass views by position. For example,
   * countdown is the twelfth view argument and discount is the last.
   */
  protected SpecialOfferDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView buttonNotNow, @NonNull TextView buttonPickOffer,
      @NonNull ImageView icon, @NonNull LinearLayout layoutContent, @NonNull ImageView levelEasy,
      @NonNull ImageView levelHard, @NonNull ImageView levelMedium, @NonNull ImageView levelMegaMax,
      @NonNull TextView offerTitle, @NonNull ConstraintLayout offerLayoutRoot,
      @NonNull TextView offerDescription, @NonNull SpecialOfferCountdownView countdown,
      @NonNull View oneDayBackdrop, @NonNull TextView title, @NonNull TextView discount) {
    // The local field count passed up sizes the base class's observer slots;
    // SpecialOfferDialogBindingImpl passes 3 for its three LiveData values.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonNotNow = buttonNotNow;
    this.buttonPickOffer = buttonPickOffer;
    this.icon = icon;
    this.layoutContent = layoutContent;
    this.levelEasy = levelEasy;
    this.levelHard = levelHard;
    this.levelMedium = levelMedium;
    this.levelMegaMax = levelMegaMax;
    this.offerTitle = offerTitle;
    this.offerLayoutRoot = offerLayoutRoot;
    this.offerDescription = offerDescription;
    this.countdown = countdown;
    this.oneDayBackdrop = oneDayBackdrop;
    this.title = title;
    this.discount = discount;
  }

  @NonNull
  public static SpecialOfferDialogBinding bind(@NonNull View view) {
    // Uses the default DataBindingComponent from DataBindingUtil, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SpecialOfferDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the binding created for this layout id to be a SpecialOfferDialogBinding.
    return (SpecialOfferDialogBinding)bind(component, view, R.layout.dialog_special_offer);
  }
}
