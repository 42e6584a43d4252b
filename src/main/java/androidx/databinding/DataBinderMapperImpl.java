package androidx.databinding;

import android.view.View;

import app.layout.LevelsFragmentBinding;
import app.layout.ListItemBindingImpl;
import de.dralelia.game2048.R;

/**
 * The app's binding class of each bound layout, which DataBindingUtil loads by this name; a
 * layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String[] BR_NAMES = {"_all", "handler", "item", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.levels_layout && "layout/levels_layout_0".equals(tag)) {
            return new LevelsFragmentBinding(component, view);
        }
        if (layoutId == R.layout.levels_list_item && "layout/levels_list_item_0".equals(tag)) {
            return new ListItemBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
