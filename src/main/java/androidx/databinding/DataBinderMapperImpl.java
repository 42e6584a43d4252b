package androidx.databinding;

import android.view.View;

import app.layout.GameLayoutBinding;
import app.layout.GameNumbersBindingImpl;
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
        if (layoutId == R.layout.dialog_pause && "layout/dialog_pause_0".equals(tag)) {
            return new GameNumbersBindingImpl(component, view);
        }
        if (layoutId == R.layout.layout_game_play_magic_2048 && "layout/layout_game_play_magic_2048_0".equals(tag)) {
            return new GameLayoutBinding(component, view);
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
