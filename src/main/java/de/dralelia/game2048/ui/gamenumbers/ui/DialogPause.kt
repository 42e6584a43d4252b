/*
 * Shows the pause menu as a dialog fragment whose layout is bound to a GameMenuViewModel. Actions
 * emitted by the view model are forwarded to the hosting Magic2048Activity, and then the dialog
 * dismisses itself. newInstance stores the gameplay mode in the arguments, and onResume reports it
 * to the view model each time the dialog returns to the front. The binding gets its view model and
 * lifecycle owner before observation starts.
 */
package de.dralelia.game2048.ui.gamenumbers.ui

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import app.layout.GameNumbersBinding
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity

class DialogPause : AppCompatDialogFragment(R.layout.dialog_pause) {

    private val viewBinding: GameNumbersBinding by viewBinding(GameNumbersBinding::bind)

    private val viewModel: GameMenuViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is not built yet here, so the style asks for no title.
        setStyle(STYLE_NO_TITLE, theme)
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // requireArguments throws if the fragment was created without arguments, so build it
        // through newInstance. A missing key falls back to an empty string.
        viewModel.trackGameplayMode(requireArguments().getString("gameplay_mode", ""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast allows the generated BR.viewModel variable to be set generically. The lifecycle
        // owner lets LiveData in the layout update only while this view exists.
        val binding = viewBinding as ViewDataBinding
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        dialog?.let { dialog ->
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.setBackgroundDrawableResource(R.drawable.corners_dialog)
        }
        observeViewModelState()
    }

    private fun observeViewModelState() {
        // Events that were already handled yield null, so the let block is skipped and the dialog
        // is not dismissed for them.
        viewModel.getActions().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { action: GameMenuViewModel.Action ->
                when (action) {
                    is GameMenuViewModel.Action.Restart -> {
                        // Hosts other than this activity get no callback, but the dialog still
                        // dismisses.
                        if (requireActivity() is Magic2048Activity) {
                            (requireActivity() as Magic2048Activity).restartGame()
                        }
                    }

                    is GameMenuViewModel.Action.Home -> {
                        if (requireActivity() is Magic2048Activity) {
                            (requireActivity() as Magic2048Activity).closeGameScreen()
                        }
                    }

                    is GameMenuViewModel.Action.Settings -> {
                        if (requireActivity() is Magic2048Activity) {
                            (requireActivity() as Magic2048Activity).navigateToGameSettings()
                        }
                    }

                    else -> {
                        /* nop */
                    }
                }
                // This runs for every delivered action, including those that fall to else, so the
                // dialog closes after any choice.
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(gameplayMode: String): DialogPause {
            return DialogPause().apply {
                arguments = bundleOf("gameplay_mode" to gameplayMode)
            }
        }
    }
}
