/*
 * Shows the settings screen as a data-bound list and turns the view model's one-off events into UI
 * actions such as opening links, sharing, showing a toast, launching debug screens or starting a
 * purchase. onViewCreated wires the observers first and then attaches the list adapter. A
 * DisableAds event calls back into the view model's purchase, and the product details that come
 * back are handed to handlePurchaseResult, which closes the purchase loop.
 */
package de.dralelia.game2048.ui.settings

import app.adapter.FixedBindingAdapter
import app.layout.SettingsFragmentBinding
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import base.BaseFragment
import base.observeCommands
import by.kirich1409.viewbindingdelegate.viewBinding
import com.aldatra.remoteconfig.localdebugconfig.ui.LocalDebugConfigActivity
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import demo.DemoLauncher
import extensions.shareText
import items.SettingItemModel
import utils.UrlOpener

class SettingsFragment : BaseFragment<SettingsFragmentBinding, SettingsViewModel>(R.layout.fragment_settings) {

    override val viewBinding: SettingsFragmentBinding by viewBinding(SettingsFragmentBinding::bind)
    override val viewModel: SettingsViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        setupAdapter()
    }

    private fun observeState() {
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // are not stacked up when the view is recreated.
        viewModel.productDetails.observe(viewLifecycleOwner, { purchaseStateEvent ->
            purchaseStateEvent?.getContentIfNotHandled()?.let {
                // Purchase results are not handled here; they go back to the view model.
                viewModel.handlePurchaseResult(it)
            }
        })
        // Events whose content has already been taken give null and are skipped, so a replayed
        // event after recreation does not repeat its action.
        viewModel.events.observe(viewLifecycleOwner, { event ->
            event?.getContentIfNotHandled()?.let { settingsEvent ->
                when(settingsEvent) {
                    is SettingsViewModel.SettingsEvent.OpenUrl -> UrlOpener.openUrl(requireActivity(), settingsEvent.url)
                    is SettingsViewModel.SettingsEvent.DisableAdsCompleted -> Toast.makeText(requireContext(), R.string.diamonds_purchase_message, Toast.LENGTH_LONG).show()
                    is SettingsViewModel.SettingsEvent.DisableAds -> disableAds()
                    is SettingsViewModel.SettingsEvent.Share -> requireContext().shareText(getString(R.string.share_android_ads_text), "https://play.google.com/store/apps/details?id=de.dralelia.game2048&referrer=utm_source%3Dgame2048%26utm_medium%3Dsettings%26utm_campaign%3Dshare")
                    is SettingsViewModel.SettingsEvent.OpenLocalConfig -> LocalDebugConfigActivity.start(requireContext())
                    is SettingsViewModel.SettingsEvent.OpenIronSourceSettings -> IronSource.launchTestSuite(requireContext())
                    is SettingsViewModel.SettingsEvent.OpenDemo -> DemoLauncher.start(requireContext())
                }
            }
        })
        observeCommands(viewModel.viewEvents())
    }

    private fun setupAdapter() {
        // The adapter gets the view model as the handler, along with the BR.item and BR.handler
        // variable ids, so each row's layout is bound to its item and to that handler.
        viewBinding.recyclerItems.adapter = FixedBindingAdapter(R.layout.setting_item, DiffCallback(), viewModel, BR.item, BR.handler)
    }

    private fun disableAds() {
        // The product id is passed as a literal, and the activity is needed by the purchase call.
        viewModel.purchase(requireActivity(), "disable_ads")
    }

    /**
     * Rows count as the same item when their ids match and need a rebind only when equals reports
     * a difference, so any change that equals sees updates the row in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<SettingItemModel>() {
        override fun areItemsTheSame(oldItem: SettingItemModel, newItem: SettingItemModel) =
                oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: SettingItemModel, newItem: SettingItemModel) =
                oldItem == newItem
    }
}
