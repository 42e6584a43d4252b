/*
 * Implements GameNumbersBinding so that each of five views forwards its click to a method of the
 * GameMenuViewModel held in mPresenter. The constructor maps eight view slots, creates five click
 * callbacks and calls invalidateAll, and the first executeBindings pass then attaches the
 * callbacks. Nothing is observed, so later passes have no data to refresh. Each click reads
 * mPresenter at the moment it happens, which lets a new presenter take effect without rebinding.
 */
package app.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.dralelia.game2048.BR;
import de.dralelia.game2048.R;

import callback.ClickCallback;
import de.dralelia.game2048.ui.gamenumbers.ui.GameMenuViewModel;

public class GameNumbersBindingImpl extends GameNumbersBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root view from slot 0, kept so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final View.OnClickListener mCallback4;
    @NonNull
    private final View.OnClickListener mCallback5;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 means the presenter was replaced and 0x2 means a full rebind. The field starts at
     * -1L and is set to 2L by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameContainer, 6);
        sViewsWithIds.put(R.id.buttons, 7);
    }

    public GameNumbersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 to 5 hold tagged views, while 6 and 7 hold frameContainer and buttons
        // through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private GameNumbersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable fields. Views go by position into the base
        // constructor: slot 1 to imageBackground, 4 to buttonFirst, 2 to buttonSecond, 5 to
        // buttonThird, 3 to buttonFourth, 7 to buttons and 6 to frameContainer.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[4]
                , (Button) bindings[2]
                , (Button) bindings[5]
                , (Button) bindings[3]
                , (ConstraintLayout) bindings[7]
                , (FrameLayout) bindings[6]
        );
        // Clears the tags of the views found by tag in slots 0 to 5; frameContainer and buttons,
        // found by id, are left alone.
        this.imageBackground.setTag(null);
        this.buttonFirst.setTag(null);
        this.buttonSecond.setTag(null);
        this.buttonThird.setTag(null);
        this.buttonFourth.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickCallback(this, 4);
        mCallback5 = new ClickCallback(this, 5);
        mCallback2 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 3);
        mCallback1 = new ClickCallback(this, 1);
        // Runs after the callbacks are created, since the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The presenter is stored under the BR.viewModel variable id, which is the only id
        // accepted here.
        if (BR.viewModel == variableId) {
            setPresenter((GameMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable GameMenuViewModel Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // Sets only 0x1, which executeBindings never tests, so replacing the presenter does
            // not reattach listeners; the callbacks read the new presenter on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable is registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only on the full-rebind bit. Listener wiring: buttonFirst to 4 (continueGame),
        // buttonFourth to 3 (openSettings), buttonSecond to 2 (restart), buttonThird to 5 (goHome)
        // and imageBackground to 1 (close).
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonFirst.setOnClickListener(mCallback4);
            this.buttonFourth.setOnClickListener(mCallback3);
            this.buttonSecond.setOnClickListener(mCallback2);
            this.buttonThird.setOnClickListener(mCallback5);
            this.imageBackground.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Do not execute if localVariable is null.
        switch (sourceId) {
            // Each case reads mPresenter once into a local so the check and the call share one
            // reference; with no presenter set, the click is ignored.
            case 1: {
                // localVariable mPresenter != null
                GameMenuViewModel presenter = mPresenter;
                boolean localVariablePresenterJavaLangObjectNull = false;

                localVariablePresenterJavaLangObjectNull = (presenter) != (null);
                if (localVariablePresenterJavaLangObjectNull) {


                    presenter.close();
                }
                break;
            }
            case 2: {
                // localVariable mPresenter != null
                GameMenuViewModel presenter = mPresenter;
                boolean localVariablePresenterJavaLangObjectNull = false;

                localVariablePresenterJavaLangObjectNull = (presenter) != (null);
                if (localVariablePresenterJavaLangObjectNull) {


                    presenter.restart();
                }
                break;
            }
            case 3: {
                // localVariable mPresenter != null
                GameMenuViewModel presenter = mPresenter;
                boolean localVariablePresenterJavaLangObjectNull = false;

                localVariablePresenterJavaLangObjectNull = (presenter) != (null);
                if (localVariablePresenterJavaLangObjectNull) {


                    presenter.openSettings();
                }
                break;
            }
            case 4: {
                // localVariable mPresenter != null
                GameMenuViewModel presenter = mPresenter;
                boolean localVariablePresenterJavaLangObjectNull = false;

                localVariablePresenterJavaLangObjectNull = (presenter) != (null);
                if (localVariablePresenterJavaLangObjectNull) {


                    presenter.continueGame();
                }
                break;
            }
            case 5: {
                // localVariable mPresenter != null
                GameMenuViewModel presenter = mPresenter;
                boolean localVariablePresenterJavaLangObjectNull = false;

                localVariablePresenterJavaLangObjectNull = (presenter) != (null);
                if (localVariablePresenterJavaLangObjectNull) {


                    presenter.goHome();
                }
                break;
            }
        }
    }
}
