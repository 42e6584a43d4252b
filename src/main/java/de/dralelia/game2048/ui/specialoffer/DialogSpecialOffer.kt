/*
 * Inflates the offer layout, binds DialogSpecialOfferViewModel to it and sets the countdown to end
 * at now plus SpecialOfferManager.getTimeLeft(). Taps go to the view model, which sends back
 * one-shot events: a dismiss event closes the dialog, and a purchase event carries a product id
 * for the fragment to buy. The countdown runs only between onStart and onStop, and each onStart
 * logs the screen again.
 */
package de.dralelia.game2048.ui.specialoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.layout.SpecialOfferDialogBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.analytics.monitoring.Screen
import dialog.BaseDialog
import java.util.Date

/**
 * The special offer: what it gives, the time left and the button that buys it through billing.
 */
class DialogSpecialOffer : BaseDialog() {

    companion object {
        fun newInstance(): DialogSpecialOffer = DialogSpecialOffer()
    }

    private val binding by viewBinding(SpecialOfferDialogBinding::bind)

    private val viewModel by viewModels<DialogSpecialOfferViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_special_offer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // The end date is set once for each view; with 0 left, before the offer starts or after it
        // ends, the end date is the current moment.
        binding.countdown.setEndDate(Date(System.currentTimeMillis() + SpecialOfferManager.getTimeLeft()))

        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            if (it.getContentIfNotHandled() != null) {
                dismiss()
            }
        }
        viewModel.purchaseEvent.observe(viewLifecycleOwner) {
            // purchase needs an activity, and the view model holds only the Application, so the
            // product id comes back here to make that call.
            it.getContentIfNotHandled()?.let { productId -> viewModel.purchase(requireActivity(), productId) }
        }
    }

    override fun onStart() {
        super.onStart()
        logScreen(Screen.SPECIAL_OFFER)
        binding.countdown.startTimer()
    }

    override fun onStop() {
        super.onStop()
        binding.countdown.stopTimer()
    }
}
