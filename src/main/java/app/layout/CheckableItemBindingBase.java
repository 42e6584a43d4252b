package app.layout;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import items.LanguageItem;
import presenter.LanguagePresenter;

/**
 * Base for the language row binding. It holds the checkbox, plus the handler and model that the
 * subclass setters write and its _internalCallbackOnClick() reads.
 */
public abstract class CheckableItemBindingBase extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBox;
    protected LanguagePresenter handler;
    protected LanguageItem model;

    protected CheckableItemBindingBase(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount,
                                       @NonNull CheckBox checkBox) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
    }
}
