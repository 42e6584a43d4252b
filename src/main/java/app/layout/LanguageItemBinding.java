/*
 * Binds one language row. A tap on the root layout goes through a ClickCallback to
 * _internalCallbackOnClick(), which passes the current model to the presenter. executeBindings()
 * copies the model's selection and language name into the checkbox and the label. The setters
 * store the handler or model in the base class fields, set a bit in dirtyFlags and request a
 * rebind, and executeBindings() later takes and clears those bits under the same lock. Bit 1 marks
 * the handler, 2 the model and 4 a full rebind, which the constructor requests through
 * invalidateAll().
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import adapters.BindingAdapters;
import callback.ClickCallback;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.ui.settings.language.models.AppLanguage;
import items.LanguageItem;
import presenter.LanguagePresenter;

public class LanguageItemBinding extends CheckableItemBindingBase implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView labelText;
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set, but the constructor's closing invalidateAll() call replaces it
     * with 4, so the first pass sees only the full-rebind bit.
     */
    private long dirtyFlags = -1L;

    public LanguageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views from the inflated layout; the constructor below casts index
        // 0 to LinearLayout, 1 to TextView and 2 to CheckBox, so these indices must stay in step
        // with that count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LanguageItemBinding(@NonNull DataBindingComponent bindingComponent,
                                @NonNull View root,
                                @NonNull Object[] bindings) {
        // The checkbox goes to the base constructor because the base class assigns its final field
        // there; index 2 is the CheckBox.
        super(bindingComponent, root, 0, (CheckBox) bindings[2]);
        // Tags are cleared on each bound view, and setRootTag(root) then stores this binding on
        // the root view.
        this.checkBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        setRootTag(root);
        // The id 1 comes back as the index argument of _internalCallbackOnClick(), which does not
        // read it because the row has a single listener.
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    /**
     * Handler and model are read at tap time. With no handler the tap does nothing. A null model
     * is still passed to onLanguageItemClick().
     */
    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        // Copying the fields into locals means the null check and the call use the same handler,
        // even if a setter runs in between.
        LanguagePresenter handler = this.handler;
        LanguageItem model = this.model;
        if (handler != null) {
            handler.onLanguageItemClick(model);
        }
    }

    /**
     * Bit 1 is not read in executeBindings(); the handler matters only in _internalCallbackOnClick().
     */
    public void setHandler(@Nullable LanguagePresenter presenter) {
        this.handler = presenter;
        // The lock guards dirtyFlags against executeBindings() and hasPendingBindings(), which
        // read it under the same monitor.
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // notifyPropertyChanged reports the change to property listeners; requestRebind then
        // schedules executeBindings().
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    public void setModel(@Nullable LanguageItem item) {
        this.model = item;
        synchronized (this) {
            // Bit 2 falls inside the mask 6 used in executeBindings(), so a new model refreshes
            // the checkbox and the label on the next pass.
            dirtyFlags |= 2L;
        }
        // Uses BR.item, the same id that setVariable() routes to setModel().
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a setter that runs during the
            // view updates leaves its bit for a later pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LanguageItem model = this.model;
        // 6 = 2 | 4, so either a model change or a full rebind triggers the update. After
        // invalidateAll(), dirty is 4 and 4 & 6 = 4, so the views refresh even if no model was
        // set.
        long modelChanges = dirty & 6L;

        // These defaults stand when the model is null or has no language: an unchecked checkbox
        // and label resource 0.
        boolean checked = false;
        int nameResId = 0;

        if (modelChanges != 0L) {
            AppLanguage language = null;
            boolean boundValue = false;
            if (model != null) {
                language = model.getLanguage();
                boundValue = model.isSelected();
            }
            checked = boundValue;
            if (language != null) {
                nameResId = language.getNameResId();
            }
        }

        if (modelChanges != 0L) {
            // Visibility and checked state both take the same isSelected() flag.
            BindingAdapters.setVisible(this.checkBox, checked);
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            this.labelText.setText(nameResId);
        }

        if ((dirty & 4L) != 0L) {
            // Only invalidateAll() sets bit 4, so the listener is attached on the first pass and
            // after each full rebind, not on every model change.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit counts as pending, including bit 1 from setHandler().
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
        // localFieldCount is 0, so no observable field is registered and there is no field change
        // to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than BR.handler and BR.item returns false. A value of the wrong type fails
        // with a ClassCastException at the cast.
        boolean handled = true;
        if (BR.handler == variableId) {
            setHandler((LanguagePresenter) variable);
        } else if (BR.item == variableId) {
            setModel((LanguageItem) variable);
        } else {
            handled = false;
        }
        return handled;
    }
}
