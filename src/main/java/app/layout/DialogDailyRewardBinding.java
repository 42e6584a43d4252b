/*
 * Binds the views of a dialog layout whose root is a LinearLayout, using plain view binding with
 * no data or listeners. bind looks up thirteen child views by id in a fixed order. On success it
 * passes them to the private constructor, which stores them in public final fields for callers to
 * use. The first id that finds no view stops the lookup and throws a NullPointerException naming
 * that resource.
 */
package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ironsource.sdk.mediation.R;

public final class DialogDailyRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout imageButtons;

  @NonNull
  public final FrameLayout imageFrameContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView lifeCount;

  @NonNull
  public final TextView textValue1;

  @NonNull
  public final TextView textValue2;

  @NonNull
  public final TextView textValue3;

  @NonNull
  public final TextView textValue4;

  private DialogDailyRewardBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageView btnClose, @NonNull Button btnOk, @NonNull TextView description,
      @NonNull LinearLayout imageButtons, @NonNull FrameLayout imageFrameContainer,
      @NonNull ImageView imageView, @NonNull ConstraintLayout layoutContent,
      @NonNull TextView lifeCount, @NonNull TextView textValue1, @NonNull TextView textValue2,
      @NonNull TextView textValue3, @NonNull TextView textValue4) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.description = description;
    this.imageButtons = imageButtons;
    this.imageFrameContainer = imageFrameContainer;
    this.imageView = imageView;
    this.layoutContent = layoutContent;
    this.lifeCount = lifeCount;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
    this.textValue3 = textValue3;
    this.textValue4 = textValue4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, as cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static DialogDailyRewardBinding bind(@NonNull View rootView) {
    // Holds the id of the view currently being looked up, so after a break it names the one that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below. For example, if btnCancel and btnClose are found but btnOk is not, id still
    // holds the value set just before the btnOk lookup, and the later lookups never run.
    missingId: {
      id = 2131362013;
      // findChildViewById searches inside rootView for a view with this id and returns null when
      // none matches.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = 2131362020;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = 2131362103;
      LinearLayout imageButtons = ViewBindings.findChildViewById(rootView, id);
      if (imageButtons == null) {
        break missingId;
      }

      id = 2131362198;
      FrameLayout imageFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageFrameContainer == null) {
        break missingId;
      }

      id = 2131362265;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131362730;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = 2131362762;
      TextView lifeCount = ViewBindings.findChildViewById(rootView, id);
      if (lifeCount == null) {
        break missingId;
      }

      id = 2131362775;
      TextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = 2131362790;
      TextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      id = 2131362791;
      TextView textValue3 = ViewBindings.findChildViewById(rootView, id);
      if (textValue3 == null) {
        break missingId;
      }

      id = 2131362792;
      TextView textValue4 = ViewBindings.findChildViewById(rootView, id);
      if (textValue4 == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the bound root to be a LinearLayout; any other type
      // throws ClassCastException.
      return new DialogDailyRewardBinding((LinearLayout) rootView, btnCancel, btnClose, btnOk,
          description, imageButtons, imageFrameContainer, imageView, layoutContent, lifeCount,
          textValue1, textValue2, textValue3, textValue4);
    }
    // getResourceName turns the id into its full resource name for the message. This line is
    // reached only after a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
