package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import items.ResultItemModel;
import listeners.ResultPresenter;

/**
 * Base for the result row binding. It exposes the four views the subclass fills and holds the
 * handler and model used by its setters and _internalCallbackOnClick(). Constructor views are taken in the order
 * title, subtitle, icon, count.
 */
public abstract class ResultItemBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView countText;
    protected ResultPresenter handler;
    protected ResultItemModel itemModel;

    protected ResultItemBindingBase(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount,
                                    @NonNull TextView titleText, @NonNull TextView subtitleText,
                                    @NonNull ImageView iconView, @NonNull TextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.countText = countText;
    }
}
