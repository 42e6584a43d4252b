/*
 * Binds one result row from a ResultItemModel: the title, count and icon, plus an optional
 * subtitle badge whose text and background color come from the model's ResultData. The title also
 * gets a video drawable when the model has no product id. The setters store the handler or model
 * in the base fields, set dirty bits and request a rebind; executeBindings() takes the bits under
 * a lock and updates the views. Bit 1 is the model, 2 the handler and 4 a full rebind, while bits
 * 8 to 256 are set only inside executeBindings(). A tap on the title reaches
 * _internalCallbackOnClick(), which passes the current model to the presenter.
 */
package app.layout;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import adapters.TextDrawableAdapter;
import adapters.BindingAdapters;
import callback.ClickCallback;
import items.ResultData;
import items.ResultItemModel;
import listeners.ResultPresenter;

public class ResultItemBinding extends ResultItemBindingBase implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ConstraintLayout containerLayout;
    @Nullable
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public ResultItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 views. Indices 4, 5, 2 and 3 go to the base constructor in title,
        // subtitle, icon, count order, and indices 0 and 1 are cast here to RelativeLayout and
        // ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ResultItemBinding(@NonNull DataBindingComponent bindingComponent,
                              @NonNull View root,
                              @NonNull Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (TextView) bindings[5],
                (ImageView) bindings[2],
                (TextView) bindings[3]);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.iconView.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // The id 1 reaches _internalCallbackOnClick() as its index argument, which that method
        // does not read.
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // The locals keep the same handler and model for both the null check and the call. A null
        // model is still passed to onItemSelected().
        ResultPresenter handler = this.handler;
        ResultItemModel model = this.itemModel;
        if (handler != null) {
            handler.onItemSelected(model);
        }
    }

    /**
     * Sets bit 2, which no mask below includes. The handler is only read in _internalCallbackOnClick().
     */
    public void setHandler(@Nullable ResultPresenter presenter) {
        this.handler = presenter;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public void setItemModel(@Nullable ResultItemModel model) {
        this.itemModel = model;
        synchronized (this) {
            // Bit 1 is inside the mask 5 used in executeBindings(), so a new model refreshes every
            // model-driven view on the next pass.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            // Reading and clearing the bits together under the lock means a setter that runs
            // during the view updates leaves its bit for the next pass.
            this.dirtyFlags = 0L;
        }
        ResultItemModel model = this.itemModel;
        // 5 = 1 | 4, so a model change or a full rebind triggers the update. After
        // invalidateAll(), dirty is 4 and 4 & 5 = 4, so the views are filled even with a null
        // model.
        long modelChanges = dirty & 5L;

        boolean hasResult = false;
        boolean noProductId = false;
        ResultData resultData = null;
        String productId = null;
        String count = null;
        int iconRes = 0;
        String title = null;
        Drawable iconDrawable = null;
        int textColor = 0;
        String resultText = null;

        if (modelChanges != 0L) {
            if (model != null) {
                resultData = model.getResultData();
                productId = model.getProductId();
                count = model.getCount();
                iconRes = model.getIconResId();
                title = model.getTitle();
            }
            hasResult = resultData != null;
            // True when the model has no product id (the free diamonds), and also when the model is
            // null. Only then does the title receive the drawable below.
            noProductId = productId == null;
            // Mark which branch each conditional takes so only the needed values are read below
            if (modelChanges != 0L) {
                // 80 = 16 | 64 and 40 = 8 | 32. With ResultData present, bits 16 and 64 enable the
                // color and text reads below; without it, bits 8 and 32 are set and those reads
                // are skipped.
                dirty |= hasResult ? 80L : 40L;
            }
            if ((dirty & 5L) != 0L) {
                // 256 or 128 records the product-id branch; no later test in this method reads
                // either bit.
                dirty |= noProductId ? 256L : 128L;
            }
            // The drawable is resolved with the title view's context, so it follows that view's
            // theme.
            iconDrawable = noProductId ? AppCompatResources.getDrawable(this.titleText.getContext(), R.drawable.ic_watch_video) : null;
        }

        // Both reads also check resultData for null, so bit 16 or 64 alone never leads to a call
        // on a missing ResultData.
        int colorRes = (dirty & 16L) != 0L && resultData != null
                ? resultData.getColorResId() : 0;
        String badgeText = (dirty & 64L) != 0L && resultData != null
                ? resultData.getText() : null;
        long flags = dirty & 5L;

        if (flags != 0L) {
            // Example: with no ResultData, textColor is R.color.transparent and resultText stays
            // null, so the badge is emptied. With ResultData, the badge takes that object's color
            // resource and text.
            textColor = hasResult ? colorRes : R.color.transparent;
            if (hasResult) {
                resultText = badgeText;
            }
        }

        if ((dirty & 4L) != 0L) {
            // These run only on bit 4, so the title listener and the container's rounded
            // background are set on the first pass and on full rebinds, not on model changes.
            // Because the listener sits on the title view, only taps there reach the handler.
            this.titleText.setOnClickListener(this.clickListener);
            BindingAdapters.setRoundedBackground(this.containerLayout,
                    R.dimen.shop_item_corner_size, R.color.gameplay_info_background);
            // setClipToOutline exists from API 21, so builds below that skip it and the
            // container's content is not clipped to the rounded outline.
            if (getBuildSdkInt() >= 21) {
                this.containerLayout.setClipToOutline(true);
            }
        }

        if (flags != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
            TextDrawableAdapter.setDrawable(this.titleText, iconDrawable);
            // The subtitle's text, visibility and background color all come from the same
            // hasResult decision, so they stay consistent.
            TextViewBindingAdapter.setText(this.subtitleText, resultText);
            BindingAdapters.setVisible(this.subtitleText, hasResult);
            BindingAdapters.setRoundedBackground(this.subtitleText,
                    R.dimen.shop_item_best_deal_corner_size, textColor);
            BindingAdapters.setIconRes(this.iconView, iconRes);
            TextViewBindingAdapter.setText(this.countText, count);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit counts as pending, including bit 2 from setHandler().
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observable field exists to report a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. A value of the wrong type fails at the cast with a
        // ClassCastException.
        boolean handled = true;
        if (BR.item == variableId) {
            setItemModel((ResultItemModel) variable);
        } else if (BR.handler == variableId) {
            setHandler((ResultPresenter) variable);
        } else {
            handled = false;
        }
        return handled;
    }
}
