package base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import de.dralelia.game2048.BR

/**
 * Base of the settings screens: a data-bound layout whose viewModel variable is the screen's view
 * model, and the screen's analytics each time it is shown.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewBinding: VB

    abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (viewBinding as? ViewDataBinding)?.let {
            it.lifecycleOwner = viewLifecycleOwner
            it.setVariable(BR.viewModel, viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackScreen()
    }
}
