/*
 * Fills a list row from a ListItemModel and forwards row clicks to a ListItemListener. setItem and
 * setListener set separate dirty bits. executeBindings reruns the text, icon and visibility work
 * only when the item changed or on a full rebind, and it attaches the two click listeners only on
 * a full rebind. Clicks arrive in _internalCallbackOnClick through ClickCallback objects built
 * with positions 1 and 2, and that method reads the listener and item fields at the moment of the
 * click.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import adapters.BindingAdapters;
import callback.ClickCallback;
import listeners.ListItemListener;
import listitems.ListItemModel;

/**
 * Binds a list row. A card click sends onItemLongClick and a title click sends onItemClick, each
 * with the current item.
 */
public class ListItemBindingImpl extends ListItemBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 7 and 8 are looked up by id; the constructor clears the tags of the views in
     * slots 0 to 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.guideline, 8);
    }

    /**
     * The root card from slot 0, kept here because the base constructor has no parameter for it;
     * it gets the position 1 click callback.
     */
    private final CardView cardView;
    /**
     * Built with position 2 and attached to titleText.
     */
    private final View.OnClickListener mCallbackSecondary;
    /**
     * Built with position 1 and attached to the root card.
     */
    private final View.OnClickListener mCallbackPrimary;
    // Bit 0: listener set, bit 1: item set, bit 2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Nine slots, 0 to 8, matching the highest index the private constructor reads.
     */
    public ListItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(
                component,
                view,
                ViewDataBinding.mapBindings(component, view, 9, sIncludes, sViewsWithIds)
        );
    }

    /**
     * Derives every shown value from the item in one step. Example: an item with a null icon and
     * level "3" gives actionVisible false, badgeVisible true, iconRes 0, and badgeTextVisible true
     * since the length 1 is above 0; with level "" the badge text is still set but its visibility
     * is passed false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ListItemModel item = this.item;
        String secondaryText = null;
        String primaryText = null;
        boolean actionVisible = false;
        boolean badgeVisible = false;
        boolean badgeTextVisible = false;
        int iconRes = 0;

        // Mask 6 is bits 1 and 2, a new item or a full rebind. A listener change alone, bit 0,
        // skips this work because the listener is only read when a click happens.
        if ((dirtyFlags & 6L) != 0) {
            Integer iconResRaw;
            if (item != null) {
                primaryText = item.getTitle();
                secondaryText = item.getLevel();
                iconResRaw = item.getIcon();
                // A present icon selects the action container; the badge container gets the
                // opposite value below.
                actionVisible = iconResRaw != null;
            } else {
                iconResRaw = null;
            }
            // A null or empty level leaves hasSubtitle false.
            boolean hasSubtitle = false;
            if (secondaryText != null) {
                hasSubtitle = secondaryText.length() > 0;
            }
            // safeUnbox turns a null icon, which also covers the null-item case, into 0 instead of
            // throwing.
            iconRes = safeUnbox(iconResRaw);
            // Always the inverse of actionVisible, so exactly one of the two containers is passed
            // true.
            badgeVisible = !actionVisible;
            badgeTextVisible = hasSubtitle;
        }
        // Mask 4 is the full-rebind bit alone; the callbacks are final objects, so one attachment
        // lasts through later item and listener changes.
        if ((dirtyFlags & 4L) != 0) {
            titleText.setOnClickListener(mCallbackSecondary);
            cardView.setOnClickListener(mCallbackPrimary);
        }
        if ((dirtyFlags & 6L) != 0) {
            // With a null item both texts are set to null.
            TextViewBindingAdapter.setText(titleText, primaryText);
            TextViewBindingAdapter.setText(subtitleText, secondaryText);
            iconImage.setImageResource(iconRes);
            BindingAdapters.setVisible(actionContainer, actionVisible);
            BindingAdapters.setVisible(badgeContainer, badgeVisible);
            // The level text feeds both subtitleText and badgeText.
            TextViewBindingAdapter.setText(badgeText, secondaryText);
            BindingAdapters.setVisible(badgeText, badgeTextVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 alone, which satisfies both mask 4 and mask 6 in executeBindings, so
            // everything is reapplied.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Returns false because no fields are observed; the row updates only through setItem or
     * invalidateAll.
     */
    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled = true;
        // The layout variable is named handler but feeds the listener field through setListener;
        // both setters cast, so a value of the wrong type throws ClassCastException.
        if (BR.handler == variableId) {
            setListener((ListItemListener) value);
        } else if (BR.item == variableId) {
            setItem((ListItemModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    private ListItemBindingImpl(
            @Nullable DataBindingComponent component,
            @NonNull View view,
            @NonNull Object[] bindings
    ) {
        // The argument order fixes each slot's meaning: 6 is titleText, 5 subtitleText, 2
        // iconImage, 1 actionContainer, 4 badgeContainer and 3 badgeText.
        super(
                component,
                view,
                0,
                (TextView) bindings[6],
                (TextView) bindings[5],
                (Guideline) bindings[8],
                (ImageView) bindings[2],
                (LinearLayout) bindings[1],
                (FrameLayout) bindings[4],
                (TextView) bindings[3],
                (View) bindings[7]
        );
        titleText.setTag(null);
        subtitleText.setTag(null);
        iconImage.setTag(null);
        actionContainer.setTag(null);
        badgeContainer.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        badgeText.setTag(null);
        setRootTag(view);
        // Positions 1 and 2 must match the branches in _internalCallbackOnClick; swapping them
        // would swap which listener method each click calls.
        mCallbackSecondary = new ClickCallback(this, 2);
        mCallbackPrimary = new ClickCallback(this, 1);
        // Runs last so both callbacks exist before the first binding pass attaches them.
        invalidateAll();
    }

    /**
     * Any position other than 1 or 2 does nothing. Both branches skip a null listener but still
     * pass the item when it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        if (position != 1) {
            if (position == 2) {
                ListItemListener listener = this.listener;
                ListItemModel item = this.item;
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        } else {
            ListItemListener listener = this.listener;
            ListItemModel item = this.item;
            if (listener != null) {
                listener.onItemLongClick(item);
            }
        }
    }

    /**
     * Sets bit 0, which neither mask in executeBindings tests, so the requested rebind changes no
     * views by itself; the new listener takes effect on the next click.
     */
    public void setListener(@Nullable ListItemListener listener) {
        this.listener = listener;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies under BR.handler, the layout variable name, not under a listener id.
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public void setItem(@Nullable ListItemModel item) {
        this.item = item;
        synchronized (this) {
            // Bit 1 is part of mask 6, so the next pass rereads every value derived from the item.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
}
