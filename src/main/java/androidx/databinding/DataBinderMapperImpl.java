package androidx.databinding;

import android.view.View;

import app.layout.GameLayoutBinding;
import app.layout.GameNumbersBindingImpl;
import app.layout.LevelsFragmentBinding;
import app.layout.ListItemBindingImpl;
import app.layout.LanguageItemBinding;
import app.layout.ResultItemBinding;
import app.layout.SettingItemBinding;
import app.layout.SettingsBindingImpl;
import app.layout.SettingsLanguageBindingImpl;
import app.layout.SettingsShopBindingImpl;
import de.dralelia.game2048.R;

/**
 * The mapper that DataBindingUtil loads by this name: it makes the hand-written binding of each
 * bound layout. Layouts are known by their id, or by the tag of their root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String[] BR_NAMES = {"_all", "handler", "item", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_pause) {
            return new GameNumbersBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_game_play_magic_2048) {
            return new GameLayoutBinding(component, view);
        } else if (layoutId == R.layout.levels_layout) {
            return new LevelsFragmentBinding(component, view);
        } else if (layoutId == R.layout.levels_list_item) {
            return new ListItemBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_settings) {
            return new SettingsBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_settings_language) {
            return new SettingsLanguageBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_settings_shop) {
            return new SettingsShopBindingImpl(component, view);
        } else if (layoutId == R.layout.setting_item) {
            return new SettingItemBinding(component, view);
        } else if (layoutId == R.layout.settings_language_item) {
            return new LanguageItemBinding(component, view);
        } else if (layoutId == R.layout.item_shop) {
            return new ResultItemBinding(component, view);
        }
        return null;
    }

    /**
     * No bound layout has a merge root, whose views come as an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/dialog_pause_0".equals(tag)) {
            return R.layout.dialog_pause;
        } else if ("layout/layout_game_play_magic_2048_0".equals(tag)) {
            return R.layout.layout_game_play_magic_2048;
        } else if ("layout/levels_layout_0".equals(tag)) {
            return R.layout.levels_layout;
        } else if ("layout/levels_list_item_0".equals(tag)) {
            return R.layout.levels_list_item;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
