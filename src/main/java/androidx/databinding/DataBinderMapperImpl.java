package androidx.databinding;

import android.view.View;

import app.layout.SpecialOfferDialogBindingImpl;
import de.dralelia.game2048.R;
import de.dralelia.game2048.databinding.DialogDailyRewardBindingImpl;

/**
 * The mapper DataBindingUtil loads by this name (the data-binding compiler, which would write it,
 * doesn't run here): it makes the binding of each data-bound layout from the layout's root view.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String[] BR_NAMES = {"_all", "handler", "item", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (layoutId) {
            case R.layout.dialog_daily_reward:
                if ("layout/dialog_daily_reward_0".equals(tag)) {
                    return new DialogDailyRewardBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_daily_reward is invalid. Received: " + tag);
            case R.layout.dialog_special_offer:
                if ("layout/dialog_special_offer_0".equals(tag)) {
                    return new SpecialOfferDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_special_offer is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/dialog_daily_reward_0":
                return R.layout.dialog_daily_reward;
            case "layout/dialog_special_offer_0":
                return R.layout.dialog_special_offer;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
