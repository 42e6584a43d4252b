package androidx.databinding;

import android.view.View;

import app.layout.GameOver2048BindingImpl;

/**
 * Maps each bound layout to its hand-written binding; DataBindingUtil loads this class by name, as
 * it would the generated one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case de.dralelia.game2048.R.layout.game_over_layout_2048:
                return new GameOver2048BindingImpl(component, view);
            default:
                return null;
        }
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
        return null;
    }
}
