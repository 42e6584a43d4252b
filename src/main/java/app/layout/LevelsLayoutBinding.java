/*
 * Base binding for the levels screen: it exposes nine layout views as public final fields and
 * holds a LevelsViewModel reference for subclasses. bind and bindWithComponent take a view that is
 * already inflated and return the binding that data binding creates for R.layout.levels_layout,
 * cast to this type.
 */
package app.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.levels.LevelsViewModel;
import de.dralelia.game2048.view.specialoffer.SpecialOfferView;

public abstract class LevelsLayoutBinding extends ViewDataBinding {
    public final Button btnDailyReward;
    public final Button secondButton;
    public final Button thirdButton;
    public final ImageView imageView;
    public final RecyclerView levelsList;
    public final ConstraintLayout rootLayout;
    public final SpecialOfferView specialOffer;
    public final TextView titleView;
    public final View separatorView;

    /**
     * Protected so generated subclasses can read the model when binding; nothing in this class
     * sets it.
     */
    protected LevelsViewModel mViewModel;

    /**
     * The first Button argument is stored as btnDailyReward, and localFieldCount is passed
     * straight to ViewDataBinding.
     */
    protected LevelsLayoutBinding(Object bindingComponent, View view, int localFieldCount, Button firstButton, Button secondButton, Button thirdButton, ImageView imageView, RecyclerView recyclerView, ConstraintLayout constraintLayout, SpecialOfferView specialOfferView, TextView textView, View separatorView) {
        super(bindingComponent, view, localFieldCount);
        this.btnDailyReward = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.imageView = imageView;
        this.levelsList = recyclerView;
        this.rootLayout = constraintLayout;
        this.specialOffer = specialOfferView;
        this.titleView = textView;
        this.separatorView = separatorView;
    }

    public static LevelsLayoutBinding bind(View view) {
        // Uses the default DataBindingComponent from DataBindingUtil, so callers need no component
        // of their own.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static LevelsLayoutBinding bindWithComponent(View view, Object bindingComponent) {
        // The cast assumes that the binding created for R.layout.levels_layout is a
        // LevelsLayoutBinding; any other binding type makes it throw ClassCastException.
        return (LevelsLayoutBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.levels_layout);
    }
}
