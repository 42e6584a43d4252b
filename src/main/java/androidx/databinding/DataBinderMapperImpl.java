package androidx.databinding;

import android.view.View;

import app.databinding.ActivityLocalDebugConfigBindingImpl;
import app.databinding.SwitchItemBindingImpl;
import de.dralelia.game2048.R;

/**
 * Maps each data-bound layout to its binding class. DataBindingUtil loads this class by name, as
 * it would the one a data-binding build generates.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String[] BR_NAMES = {"_all", "handler", "item", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Local debug config screen and its rows (inflated through the secondLayout alias)
        if (layoutId == R.layout.activity_local_debug_config) return new ActivityLocalDebugConfigBindingImpl(component, view);
        if (layoutId == R.layout.secondLayout) return new SwitchItemBindingImpl(component, view);
        return null;
    }

    /** No bound layout is a merge of several views. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /** Included layouts are not looked up by tag. */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
