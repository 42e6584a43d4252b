/*
 * Holds final handles for the views of a list row plus two bindable variables, the row model item
 * and the click listener, which ListItemBindingImpl reads during binding and on clicks. Unlike the
 * other abstract bindings here, it has no static bind helpers of its own.
 */
package app.layout;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import listeners.ListItemListener;
import listitems.ListItemModel;

public abstract class ListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final FrameLayout badgeContainer;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final View divider;
    /**
     * Protected with no setter here; the concrete setItem changes it and marks the binding dirty
     * so the row is redrawn.
     */
    @Bindable
    protected ListItemModel item;
    /**
     * ListItemBindingImpl reads this at click time rather than during binding, so a newly set
     * listener applies from the next click on.
     */
    @Bindable
    protected ListItemListener listener;

    /**
     * The third argument is the observable field count; ListItemBindingImpl passes 0. guideline
     * and divider are only stored, and ListItemBindingImpl never updates them.
     */
    protected ListItemBinding(
            @Nullable Object component, 
            final View view, 
            final int fieldId, 
            final TextView titleText, 
            final TextView subtitleText, 
            final Guideline guideline, 
            final ImageView iconImage, 
            final LinearLayout actionContainer, 
            final FrameLayout badgeContainer, 
            final TextView badgeText, 
            final View divider
    ) {
        super(component, view, fieldId);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.guideline = guideline;
        this.iconImage = iconImage;
        this.actionContainer = actionContainer;
        this.badgeContainer = badgeContainer;
        this.badgeText = badgeText;
        this.divider = divider;
    }
}
