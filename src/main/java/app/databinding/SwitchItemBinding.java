/*
 * Typed binding for one config list row, holding a switch and a title text plus the item state and
 * action listener that the row shows.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import app.config.model.LocalConfigItem;
import app.listener.ConfigItemListener;

public abstract class SwitchItemBinding extends ViewDataBinding {
    public final SwitchCompat switchView;
    public final TextView titleView;
    /**
     * Both stay null until setItemState and setListener run, and the subclass reads them at bind
     * time and at click time.
     */
    protected LocalConfigItem mItemState;
    protected ConfigItemListener mListener;

    protected SwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount, SwitchCompat switchView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.switchView = switchView;
        this.titleView = titleView;
    }
}
