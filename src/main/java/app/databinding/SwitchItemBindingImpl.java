/*
 * Binds one local config row. A tap on the row passes the current item to the listener, and the
 * item's flags decide whether the switch or the value text gets the visible flag. Setters mark
 * dirty bits and request a rebind, and executeBindings clears the bits and updates only the
 * affected views. Bit 1 marks a new listener, bit 2 a new item, and bit 4 a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import adapters.BindingAdapters;
import app.config.model.LocalConfigItem;
import app.listener.ConfigItemListener;
import callback.ClickCallback;
import de.dralelia.game2048.BR;

public class SwitchItemBindingImpl extends SwitchItemBinding implements ClickCallback.ClickHandler {

  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout mboundView0;

  private final TextView mboundView1;

  private final View.OnClickListener mCallback1;

  private long mDirtyFlags = -1;

  static {
    sIncludes = null;
    // With no id table, mapBindings gets no id-based slots.
    sViewsWithIds = null;
  }

  public SwitchItemBindingImpl(DataBindingComponent _bindingComponent,
      View root) {
      // Four slots: 0 is the row layout, 1 the name text, 2 the switch and 3 the value text.
      this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SwitchItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed fields, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (SwitchCompat) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.switchView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickCallback(this, 1);
    // Sets bit 4, so the first pass both attaches the row click listener and fills the views.
    invalidateAll();
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View view) {
    // Fields are read at tap time, so a listener set after binding still receives clicks. A null
    // item is passed on as is.
    ConfigItemListener listener = mListener;
    LocalConfigItem itemState = mItemState;
    if (listener != null) {
      listener.onConfigItemAction(itemState);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 4 covers every branch, since executeBindings only tests masks 4 and 6.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // The handler and item variables map to the listener and the item state, and any other id
    // returns false.
    if (BR.handler == variableId) {
      setListener((ConfigItemListener) variable);
    }
    else if (BR.item == variableId) {
      setItemState((LocalConfigItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setListener(ConfigItemListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // Bit 1 causes no view update, because the click handler reads mListener when the row is
      // tapped.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }
  public void setItemState(LocalConfigItem ItemState) {
    this.mItemState = ItemState;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean ItemStateIsEnabled = false;
    boolean ItemStateIsChecked = false;
    String itemStateName = null;
    String itemStateValue = null;
    boolean ItemStateIsEnabledNot = false;
    LocalConfigItem itemState = mItemState;
    // True for a new item or a full invalidation. A listener change alone gives flags 1, and 1 & 6
    // is 0, so this is false.
    boolean dirtyFlagsOr6 = (dirtyFlags & 0x6L) != 0;

    if (dirtyFlagsOr6) {
      // With a null item all values stay false or null, so the switch gets false, the value view
      // gets true, and both texts get null.
      if (itemState != null) {
        // read itemState.isEnabled()
        ItemStateIsEnabled = itemState.isEnabled();
        // read itemState.isChecked()
        ItemStateIsChecked = itemState.isChecked();
        // read itemState.value
        itemStateValue = itemState.getValue();
        // read itemState.name
        itemStateName = itemState.getName();
      }
    // The value view always receives the opposite visibility flag to the switch, so a disabled
    // item's value text gets true.
    ItemStateIsEnabledNot = !ItemStateIsEnabled;
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.mboundView0.setOnClickListener(this.mCallback1);
    }
    if (dirtyFlagsOr6) {
      // mboundView1 holds the name, and titleView holds the value.
      TextViewBindingAdapter.setText(this.mboundView1, itemStateName);
      BindingAdapters.setVisible(this.switchView, ItemStateIsEnabled);
      CompoundButtonBindingAdapter.setChecked(this.switchView, ItemStateIsChecked);
      BindingAdapters.setVisible(this.titleView, ItemStateIsEnabledNot);
      TextViewBindingAdapter.setText(this.titleView, itemStateValue);
    }
  }
}
