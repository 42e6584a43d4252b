/*
 * Binds one language row: it shows the label for the item's AppLanguage, marks the selected row
 * and sends taps on the row to the handler. Setters store the handler (bit 1) or the item (bit 2)
 * and mark mDirtyFlags, and requestRebind schedules executeBindings. That method clears the bits
 * and redraws the row when bit 2 or the first-pass bit 4 is set. Bit 4 also attaches the row's
 * click listener, once.
 */
package de.dralelia.game2048.databinding;

import adapters.BindingAdapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import callback.ItemClickListener;

import click.BindingClickListener;

import de.dralelia.game2048.R;
import de.dralelia.game2048.ui.settings.language.SettingsLanguageViewModel;
import de.dralelia.game2048.ui.settings.language.models.AppLanguage;

import kotlin.NoWhenBranchMatchedException;

import languagehandler.LanguageItemHandler;

import languageitem.LanguageItem;

public final class ItemSettingsLanguageBindingImpl extends ItemSettingsLanguageBinding implements ItemClickListener {

    public final LinearLayout mboundView0;
    public final TextView mboundView1;
    public final BindingClickListener mCallback10;
    public long mDirtyFlags;

    public ItemSettingsLanguageBindingImpl(View view) {
        this(view, ViewDataBinding.h(view, 3, null));
    }

    private ItemSettingsLanguageBindingImpl(View view, Object[] objArr) {
        super(view, (CheckBox) objArr[2]);
        this.mDirtyFlags = -1L;
        this.checkBox.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        TextView textView = (TextView) objArr[1];
        this.mboundView1 = textView;
        textView.setTag(null);
        setRootTag(view);
        this.mCallback10 = new BindingClickListener(1, 1, this);
        synchronized (this) {
            // Only bit 4 is pending after construction, so the first pass attaches the listener
            // and binds a null item: the check box is hidden and unchecked, and the label resource
            // is 0.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // callback.ItemClickListener
    public final void onItemClick(int sourceId) {
        // Fields are read when the tap happens, and with no handler the tap is ignored. The
        // handler is cast to SettingsLanguageViewModel, and onLanguageClick receives the item,
        // which may be null.
        LanguageItemHandler viewModel = this.mViewModel;
        LanguageItem item = this.mItem;
        if (viewModel != null) {
            ((SettingsLanguageViewModel) viewModel).onLanguageClick(item);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the bits together under the lock means a setter running during
            // this pass leaves a bit set for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LanguageItem item = this.mItem;
        // Stays 0 when the item or its language is null; otherwise the switch below replaces it.
        int labelResId = 0;
        // Bit 2 (item) or bit 4 (first pass). A handler change alone (bit 1) leaves the row
        // untouched.
        long itemDirty = 6L & dirtyFlags;
        boolean selected;
        if (itemDirty != 0L) {
            AppLanguage language;
            if (item != null) {
                language = item.language;
                selected = item.selected;
            } else {
                language = null;
                selected = false;
            }
            if (language != null) {
                // Each of the thirteen listed languages maps to its own label string. Any other
                // constant throws NoWhenBranchMatchedException, so a row holding such a value
                // cannot bind until a case is added here.
                switch (language) {
                    case ENGLISH:
                        labelResId = R.string.settings_language_english;
                        break;
                    case ARABIC:
                        labelResId = R.string.settings_language_arabic;
                        break;
                    case GERMANY:
                        labelResId = R.string.settings_language_germany;
                        break;
                    case SPAIN:
                        labelResId = R.string.settings_language_spain;
                        break;
                    case FRANCE:
                        labelResId = R.string.settings_language_french;
                        break;
                    case INDONESIAN:
                        labelResId = R.string.settings_language_indonesian;
                        break;
                    case ITALY:
                        labelResId = R.string.settings_language_italian;
                        break;
                    case PORTUGAL:
                        labelResId = R.string.settings_language_portuguese;
                        break;
                    case RUSSIAN:
                        labelResId = R.string.settings_language_russian;
                        break;
                    case TURKISH:
                        labelResId = R.string.settings_language_turkish;
                        break;
                    case UKRAINIAN:
                        labelResId = R.string.settings_language_ukrainian;
                        break;
                    case VIETNAM:
                        labelResId = R.string.settings_language_vietnamese;
                        break;
                    case THAI:
                        labelResId = R.string.settings_language_thai;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        } else {
            selected = false;
        }
        if (itemDirty != 0L) {
            // The same selected flag is passed to setVisible and used for the checked state, so
            // unselected rows pass false to both.
            BindingAdapters.setVisible(this.checkBox, selected);
            CheckBox checkBox = this.checkBox;
            if (checkBox.isChecked() != selected) {
                checkBox.setChecked(selected);
            }
            // Resource 0 is passed here when the item or its language is null.
            this.mboundView1.setText(labelResId);
        }
        if ((dirtyFlags & 4L) != 0L) {
            // The listener is attached once, on the first pass. Because it reads handler and item
            // at tap time, later rebinds need not replace it.
            this.mboundView0.setOnClickListener(this.mCallback10);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object object) {
        boolean mutatorMark = true;
        // Id 1 stores the handler and id 2 the item; any other id returns false.
        if (1 == variableId) {
            this.mViewModel = (LanguageItemHandler) object;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(1);
            requestRebind();
        } else if (2 == variableId) {
            setItem((LanguageItem) object);
        } else {
            mutatorMark = false;
        }
        return mutatorMark;
    }

    public final void setItem(LanguageItem item) {
        // Setting bit 2 makes the next pass refresh the label and the check box.
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields, field-change notifications never trigger a rebind.
        return false;
    }
}
