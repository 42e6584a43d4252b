package androidx.databinding;

import android.view.View;

import app.layout.LanguageItemBinding;
import app.layout.ResultItemBinding;
import app.layout.SettingItemBinding;
import app.layout.SettingsBindingImpl;
import app.layout.SettingsLanguageBindingImpl;
import app.layout.SettingsShopBindingImpl;

/**
 * Maps each bound layout to its hand-written binding; DataBindingUtil loads this class by name, as
 * it would the generated one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case de.dralelia.game2048.R.layout.fragment_settings:
                return new SettingsBindingImpl(component, view);
            case de.dralelia.game2048.R.layout.fragment_settings_language:
                return new SettingsLanguageBindingImpl(component, view);
            case de.dralelia.game2048.R.layout.fragment_settings_shop:
                return new SettingsShopBindingImpl(component, view);
            case de.dralelia.game2048.R.layout.setting_item:
                return new SettingItemBinding(component, view);
            case de.dralelia.game2048.R.layout.settings_language_item:
                return new LanguageItemBinding(component, view);
            case de.dralelia.game2048.R.layout.item_shop:
                return new ResultItemBinding(component, view);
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
