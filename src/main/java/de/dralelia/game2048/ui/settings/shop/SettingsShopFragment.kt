/*
 * Shows the diamond shop: a list of shop items bound to the ViewModel, a footer with the diamond
 * count, and toasts for purchases and rewards. The ViewModel drives the screen through one-shot
 * events, and each observer consumes each event once. A chosen product starts a purchase with the
 * activity, and a rewarded item loads and shows an IronSource rewarded video whose listener is the
 * ViewModel. onViewCreated registers the observers, attaches the list adapter and builds the video
 * manager, and onDestroyView detaches the ViewModel from that manager.
 */
package de.dralelia.game2048.ui.settings.shop

import app.adapter.FixedBindingAdapter
import app.layout.SettingsShopBinding
import analytics.AnalyticsProvider
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import base.BaseFragment
import base.observeCommands
import by.kirich1409.viewbindingdelegate.viewBinding
import com.aldatra.ads.rewarded.ironsource.IronSourceRewardedVideoManager
import com.aldatra.utils.extensions.EventResumedObserver
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import items.ResultItemModel
import app.ui.effects.AnimationHelper

class SettingsShopFragment : BaseFragment<SettingsShopBinding, SettingsShopViewModel>(R.layout.fragment_settings_shop) {

    override val viewModel: SettingsShopViewModel by viewModels()
    override val viewBinding: SettingsShopBinding
            by viewBinding(SettingsShopBinding::fromView)

    /**
     * Null until setupRewardedVideo runs. It is rebuilt for each new view, and its listener is
     * cleared when the view is destroyed.
     */
    private var ironSourceManager: IronSourceRewardedVideoManager? = null

    /**
     * Built once per fragment instance on first use, then attached again to the list each time a
     * new view is created.
     */
    private val adapterLazy = lazy { createShopAdapter(this) }
    private fun getShopAdapter(): FixedBindingAdapter  = adapterLazy.value

    private fun observeViewModel() {
        observeCommands(viewModel.viewEvents())
        viewModel.selectedProductId.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { productKey -> viewModel.purchase(requireActivity(), productKey) }
        }
        viewModel.diamondsReward.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { diamondsCount -> showToast(getString(R.string.diamonds_reward_message, diamondsCount)) }
        }

        // The event content is passed back to the ViewModel to complete the successful purchase.
        viewModel.diamondsCount.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { purchase -> viewModel.handleSuccessPurchase(purchase) }
        }

        viewModel.diamondsState.observe(viewLifecycleOwner, EventResumedObserver(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { diamondsState -> updateDiamondsCount(diamondsState) }
        })

        viewModel.purchaseResult.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { showToast(getString(R.string.diamonds_purchase_message)) }
        }

        viewModel.rewardUnavailable.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { showToast(getString(R.string.diamonds_reward_unavailable)) }
        }

        viewModel.rewardedItem.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { loadAndShowRewardedVideo() }
        }
    }

    private fun setupRecyclerView() {
        viewBinding.shopList.adapter = getShopAdapter()
        // With no item animator, list changes appear without the default RecyclerView animations.
        viewBinding.shopList.itemAnimator = null
    }


    private fun setupRewardedVideo() {
        ironSourceManager = IronSourceRewardedVideoManager(
            requireActivity(),
            "IRONSOURCE_APP_KEY",
            getString(R.string.diamonds_provider_reward),
            AnalyticsProvider.getTracker()
        ).apply { setListener(viewModel) }
    }

    private fun loadAndShowRewardedVideo() {
        // Does nothing if the manager has not been built yet. Otherwise it asks for the ad to load
        // and then shows it right away, using the same reward string that was passed to the
        // manager's constructor.
        with(ironSourceManager) {
            this?.loadAd()
            this?.showAd(getString(R.string.diamonds_provider_reward))
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }

    /**
     * first is the new diamond count and second says whether to animate. With a footer showing
     * "120" and (150, true), the counter animates from 120 to 150. If the footer text is not an
     * integer, such as empty text, toInt throws and the count is set directly.
     */
    private fun updateDiamondsCount(diamonds: Pair<Int, Boolean>) {
        if (diamonds.second) {
            try {
                val footerCount = viewBinding.footerText.text.toString().toInt()
                AnimationHelper.animateCounter(
                    viewBinding.footerText,
                    footerCount,
                    diamonds.first,
                )
            } catch (throwable: Throwable) {
                viewBinding.footerText.text = diamonds.first.toString()
            }
        } else {
            viewBinding.footerText.text = diamonds.first.toString()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ironSourceManager?.clearListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupRecyclerView()
        setupRewardedVideo()
    }

    private class DiffCallback : DiffUtil.ItemCallback<ResultItemModel>() {
        /**
         * Items count as the same only when fully equal, so DiffUtil treats any content change as
         * a removal plus an insertion rather than an in-place update.
         */
        override fun areItemsTheSame(
            oldItem: ResultItemModel,
            newItem: ResultItemModel,
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ResultItemModel,
            newItem: ResultItemModel,
        ): Boolean = oldItem == newItem
    }

    companion object {
        private fun createShopAdapter(fragment: SettingsShopFragment): FixedBindingAdapter =
            FixedBindingAdapter(R.layout.item_shop, DiffCallback(), fragment.viewModel, BR.item, BR.handler)
    }
}
