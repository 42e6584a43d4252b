/*
 * Looks up the tile-reached dialog's eleven child views by id under a LinearLayout root and keeps
 * them as final fields, so callers reach them without lookups of their own. bind() runs the
 * lookups in a fixed order and builds the binding only after every one succeeds; otherwise it
 * leaves the labelled block and throws with the view's resource name. getRoot returns the root so
 * the caller can show the dialog's content.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.dralelia.game2048.R;

/**
 * View binding for the tile-reached dialog (dialog_number_tile_done_v2). Every listed view is
 * required, and bind() fails at the first one that is absent.
 */
public final class DialogNumberTileDoneV2Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the LinearLayout that bind() casts the view
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClaimX2;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout diamondsLayout;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView textValue1;

  @NonNull
  public final TextView textValue2;

  @NonNull
  public final TextView tvTile;

  @NonNull
  public final TextView tvTileNext;

  @NonNull
  public final TextView tvTilePrev;

  /**
   * Private, so bind() is the only way to build one, and every view passed in has already been
   * checked for null.
   */
  private DialogNumberTileDoneV2Binding(@NonNull LinearLayout rootView, @NonNull Button btnClaimX2,
      @NonNull Button btnOk, @NonNull TextView description, @NonNull LinearLayout diamondsLayout,
      @NonNull ImageView imageClose, @NonNull ImageView lock, @NonNull TextView textValue1,
      @NonNull TextView textValue2, @NonNull TextView tvTile, @NonNull TextView tvTileNext,
      @NonNull TextView tvTilePrev) {
    this.rootView = rootView;
    this.btnClaimX2 = btnClaimX2;
    this.btnOk = btnOk;
    this.description = description;
    this.diamondsLayout = diamondsLayout;
    this.imageClose = imageClose;
    this.lock = lock;
    this.textValue1 = textValue1;
    this.textValue2 = textValue2;
    this.tvTile = tvTile;
    this.tvTileNext = tvTileNext;
    this.tvTilePrev = tvTilePrev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberTileDoneV2Binding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the code after it can still read the last id tried.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.btnClaimX2;
      // ViewBindings searches the views below rootView. The result is assigned to a Button
      // unchecked, so a view with this id but another type throws ClassCastException.
      Button btnClaimX2 = ViewBindings.findChildViewById(rootView, id);
      if (btnClaimX2 == null) {
        break missingId;
      }

      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.diamondsLayout;
      LinearLayout diamondsLayout = ViewBindings.findChildViewById(rootView, id);
      if (diamondsLayout == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.textValue1;
      TextView textValue1 = ViewBindings.findChildViewById(rootView, id);
      if (textValue1 == null) {
        break missingId;
      }

      id = R.id.textValue2;
      TextView textValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textValue2 == null) {
        break missingId;
      }

      id = R.id.tvTile;
      TextView tvTile = ViewBindings.findChildViewById(rootView, id);
      if (tvTile == null) {
        break missingId;
      }

      id = R.id.tvTileNext;
      TextView tvTileNext = ViewBindings.findChildViewById(rootView, id);
      if (tvTileNext == null) {
        break missingId;
      }

      id = R.id.tvTilePrev;
      TextView tvTilePrev = ViewBindings.findChildViewById(rootView, id);
      if (tvTilePrev == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root throws ClassCastException
      // even after every lookup has passed.
      return new DialogNumberTileDoneV2Binding((LinearLayout) rootView, btnClaimX2, btnOk,
          description, diamondsLayout, imageClose, lock, textValue1, textValue2, tvTile, tvTileNext,
          tvTilePrev);
    }
    // getResourceName gives the id as package:type/name for the message, and it throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
