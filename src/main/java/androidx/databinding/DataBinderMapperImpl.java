/*
 * Maps layouts to their binding classes in two steps that must agree: getLayoutId turns a root
 * view's tag into a layout id, and getDataBinder turns that id into a new binding over the view. A
 * layout listed in only one of the two gets no binding. convertBrIdToString reads BR ids back as
 * variable names from a fixed table.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.ActivityLocalDebugConfigBindingImpl;
import app.databinding.SwitchItemBindingImpl;
import app.layout.GameLayoutBinding;
import app.layout.GameOver2048BindingImpl;
import app.layout.GameNumbersBindingImpl;
import app.layout.LanguageItemBinding;
import app.layout.LevelsFragmentBinding;
import app.layout.ListItemBindingImpl;
import app.layout.ResultItemBinding;
import app.layout.SettingItemBinding;
import app.layout.SettingsBindingImpl;
import app.layout.SettingsLanguageBindingImpl;
import app.layout.SettingsShopBindingImpl;
import app.layout.SpecialOfferDialogBindingImpl;
import de.dralelia.game2048.R;
import de.dralelia.game2048.databinding.DialogDailyRewardBindingImpl;

/**
 * The mapper that DataBindingUtil loads by this name: it makes the hand-written binding of each
 * bound layout. Layouts are known by their id, or by the tag of their root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The index is the BR id: 0 is "_all" and 3 is "viewModel"; moving an entry changes which name
     * an id yields.
     */
    private static final String[] BR_NAMES = {"_all", "handler", "item", "viewModel"};

    /**
     * Each case builds a new binding over the inflated root view. The class names need not match
     * the layout names, so a layout's entry here decides which binding it gets. Any other id,
     * including 0 from an unknown tag, gives null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_pause) {
            return new GameNumbersBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_game_play_magic_2048) {
            return new GameLayoutBinding(component, view);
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
        } else if (layoutId == R.layout.dialog_special_offer) {
            return new SpecialOfferDialogBindingImpl(component, view);
        } else if (layoutId == R.layout.dialog_daily_reward) {
            return new DialogDailyRewardBindingImpl(component, view);
        } else if (layoutId == R.layout.game_over_layout_2048) {
            return new GameOver2048BindingImpl(component, view);
        } else if (layoutId == R.layout.activity_local_debug_config) {
            return new ActivityLocalDebugConfigBindingImpl(component, view);
        } else if (layoutId == R.layout.levels_layout) {
            return new LevelsFragmentBinding(component, view);
        } else if (layoutId == R.layout.levels_list_item) {
            return new ListItemBindingImpl(component, view);
        } else if (layoutId == R.layout.switch_item) {
            return new SwitchItemBindingImpl(component, view);
        }
        // null leaves the caller without a binding for this layout.
        return null;
    }

    /**
     * No bound layout has a merge root, whose views come as an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Its result is the layoutId that getDataBinder then switches on.
     */
    @Override
    public int getLayoutId(String tag) {
        // Tags take the form "layout/<name>_0". Comparing from the literal side keeps a null tag
        // from throwing and lets it fall through to 0.
        if ("layout/dialog_pause_0".equals(tag)) {
            return R.layout.dialog_pause;
        } else if ("layout/layout_game_play_magic_2048_0".equals(tag)) {
            return R.layout.layout_game_play_magic_2048;
        } else if ("layout/fragment_settings_0".equals(tag)) {
            return R.layout.fragment_settings;
        } else if ("layout/fragment_settings_language_0".equals(tag)) {
            return R.layout.fragment_settings_language;
        } else if ("layout/fragment_settings_shop_0".equals(tag)) {
            return R.layout.fragment_settings_shop;
        } else if ("layout/setting_item_0".equals(tag)) {
            return R.layout.setting_item;
        } else if ("layout/settings_language_item_0".equals(tag)) {
            return R.layout.settings_language_item;
        } else if ("layout/item_shop_0".equals(tag)) {
            return R.layout.item_shop;
        } else if ("layout/dialog_special_offer_0".equals(tag)) {
            return R.layout.dialog_special_offer;
        } else if ("layout/dialog_daily_reward_0".equals(tag)) {
            return R.layout.dialog_daily_reward;
        } else if ("layout/game_over_layout_2048_0".equals(tag)) {
            return R.layout.game_over_layout_2048;
        } else if ("layout/activity_local_debug_config_0".equals(tag)) {
            return R.layout.activity_local_debug_config;
        } else if ("layout/levels_layout_0".equals(tag)) {
            return R.layout.levels_layout;
        } else if ("layout/levels_list_item_0".equals(tag)) {
            return R.layout.levels_list_item;
        } else if ("layout/switch_item_0".equals(tag)) {
            return R.layout.switch_item;
        }
        // Android resource ids are never 0, so 0 marks the tag as unknown.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Out-of-range ids, whether negative or from 4 up, give null instead of throwing
        // ArrayIndexOutOfBoundsException.
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
