/*
 * Holds a typed reference to a language row's check box, plus the handler and LanguageItem
 * variables that ItemSettingsLanguageBindingImpl binds and forwards taps to.
 */
package de.dralelia.game2048.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import languagehandler.LanguageItemHandler;

import languageitem.LanguageItem;

public abstract class ItemSettingsLanguageBinding extends ViewDataBinding {

    public final CheckBox checkBox;

    public LanguageItemHandler mViewModel;
    public LanguageItem mItem;

    public ItemSettingsLanguageBinding(View view, CheckBox checkBox) {
        super(null, view, 0);
        this.checkBox = checkBox;
    }
}
