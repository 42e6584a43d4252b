/*
 * Concrete data binding for a levels screen: it fills the inherited view fields from a mapped
 * bindings array, shows the view model's level items in a RecyclerView and routes three button
 * clicks to view model methods. Setters and LiveData changes set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings later takes and clears those bits and
 * reapplies only what they cover. The click listeners are created once in the constructor and
 * report back through _internalCallbackOnClick by source id.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import app.adapter.DataBindingsKt;
import callback.ClickCallback;
import de.dralelia.game2048.ui.levels.LevelsViewModel;
import de.dralelia.game2048.view.specialoffer.SpecialOfferView;

import java.util.List;

public class LevelsFragmentBinding extends LevelsLayoutBinding implements  ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps views that have ids but no binding expressions to slots 5 to 8 of the bindings
        // array; slots 0 to 4 hold the views whose tags the constructor clears, so mapBindings is
        // asked for 9 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.special_offer, 8);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // state
    private long mDirtyFlags = -1L;
    public LevelsFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each bindings slot to the type the superclass constructor expects; the 1 is the count
     * of observable local fields, matching the single local field id 0 used for levelItems.
     */
    private LevelsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[3]
            , (Button) bindings[2]
            , (Button) bindings[4]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (SpecialOfferView) bindings[8]
            , (TextView) bindings[7]
            , (View) bindings[5]
            );
        // These views carry layout tags that mapBindings used to find them; once mapped, the tags
        // are cleared, and setRootTag tags the root with this binding instead.
        this.btnDailyReward.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.levelsList.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 3);
        mCallback1 = new ClickCallback(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with only the invalidate-all bit and
        // requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted, and the cast throws ClassCastException for a
        // value that is not a LevelsViewModel; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((LevelsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks bit 0x2 and requests a rebind. For example, setting a new model gives flags 0x2, which
     * passes the 0x7 test in executeBindings so the list is rebound, but fails the 0x4 test, so
     * the click listeners are not reassigned.
     */
    public void setViewModel(@Nullable LevelsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLevelItems((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLevelItems(MutableLiveData ViewModelLevelItems, int fieldId) {
        // fieldId 0 is the whole-object change that a LiveData value update reports; it sets bit
        // 0x1 so the next pass rereads the list.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared in one locked step, so changes arriving during the pass set
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        LevelsViewModel viewModel = mViewModel;
        // viewModel.levelItems != null
        boolean viewModelLevelItemsJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.levelItems
        LiveData viewModelLevelItems = null;
        // viewModel.levelItems.getValue()
        List viewModelLevelItemsValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelLevelItems = viewModel.getLevelItems();
            }
            // Runs even when viewModel is null and passes null, which drops the observer on the
            // previous LiveData; a new model's LiveData is observed in local slot 0.
            updateLiveDataRegistration(0, viewModelLevelItems);

            viewModelLevelItemsJavaLangObjectNull = (viewModelLevelItems) != (null);
            if (viewModelLevelItemsJavaLangObjectNull) {
                viewModelLevelItemsValue = (List) viewModelLevelItems.getValue();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners are set only on a full invalidate, since the callbacks are final and read
            // mViewModel at click time rather than holding it.
            this.btnDailyReward.setOnClickListener(mCallback2);
            this.secondButton.setOnClickListener(mCallback1);
            this.thirdButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null list is passed through when the model, its LiveData or its current value is
            // null.
            DataBindingsKt.submitAdapterItems(this.levelsList, viewModelLevelItemsValue, false);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                LevelsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.emitLeaderboardsClick();
                }

                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                LevelsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.emitDailyRewardClick();
                }

                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                LevelsViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.emitInfoClick();
                }

                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.levelItems
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
