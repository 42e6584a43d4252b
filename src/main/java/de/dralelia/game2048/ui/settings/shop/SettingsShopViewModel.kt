/*
 * Backs the shop settings screen. It builds the list of shop items, turns item taps into purchase
 * or rewarded-video requests, and sends diamond counts and purchase outcomes to the UI as one-shot
 * ConfigEditEvent values in LiveData. handleSuccessPurchase looks up the bought product in the
 * current value of shopItems. onItemSelected stores the chosen rewarded item in rewardedItem, and
 * onRewardedVideoAdRewarded later reads it to know how many diamonds to add. Video availability is
 * seeded from IronSource when the view model is created and then updated by the listener callback.
 */
package de.dralelia.game2048.ui.settings.shop

import app.ads.RewardedAdListener
import app.analytics.ActionEvent
import app.analytics.GameEvent
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import catalog.ProductCatalog
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.R
import de.dralelia.game2048.diamonds.DiamondsRepository
import de.dralelia.game2048.eventLiveDataOf
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.stateLiveDataOf
import app.ui.effects.ConfigEditEvent
import app.ui.effects.peekContent
import items.ProductMapper
import items.ResultData
import items.ResultItemModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import listeners.ResultPresenter
import logging.Logger
import model.Purchase

class SettingsShopViewModel(application: Application) : BaseViewModel(application), ResultPresenter, RewardedAdListener {

    val selectedProductId = MutableLiveData<ConfigEditEvent<String>>()
    val diamondsReward = MutableLiveData<ConfigEditEvent<Int>>()

    val diamondsCount: MutableLiveData<ConfigEditEvent<Purchase>> = application.eventLiveDataOf()

    /**
     * The Int is the diamond count. The Boolean is false for the first load in init and true after
     * a purchase or a rewarded video.
     */
    val diamondsState = MutableLiveData<ConfigEditEvent<Pair<Int, Boolean>>>()
    val rewardedItem = MutableLiveData<ConfigEditEvent<ResultItemModel.DiamondsItem>>()
    val rewardUnavailable = MutableLiveData<ConfigEditEvent<Unit>>()
    /**
     * This is read only once, at construction. After that it changes only through
     * onRewardedVideoAvailabilityChanged.
     */
    private val rewardedVideoAvailable = MutableLiveData(IronSource.isRewardedVideoAvailable())
    val purchaseResult = MutableLiveData<ConfigEditEvent<Unit>>()

    /**
     * Each emission of the state LiveData rebuilds the whole list in this order: catalog products,
     * then the remove-ads offer, then the rewarded diamonds item, which is always added last.
     */
    val shopItems: LiveData<List<ResultItemModel>> = application
        .stateLiveDataOf<ConfigEditEvent<Boolean>>()
        .asFlow()
        .map { event ->
            val isPremiumAvailable = billingRepository().subscriptionStates.first() == 0
            val result = mutableListOf<ResultItemModel>()
            if (isPremiumAvailable) {
                val purchasedProductsId = GameSettings.purchasedProducts()
                ProductCatalog.products.forEach {
                    // If the price lookup or mapping for a product throws, that product is left
                    // out and the rest of the list is still built.
                    runCatching {
                        ProductMapper.mapProduct(
                            application,
                            billingRepository().getProductPrice(it.productId).first(),
                            purchasedProductsId
                        )
                    }.getOrNull()
                        ?.let { result.add(it) }
                }
            }
            val removeAdsDetails = if (isPremiumAvailable) {
                runCatching {
                    billingRepository().getProductPrice("disable_ads").first()
                }.getOrNull()
            } else {
                null
            }
            // The remove-ads offer is hidden once the event reports it as purchased
            if (event.peekContent() != true && removeAdsDetails != null) {
                result.add(ProductMapper.mapRemoveAds(application, removeAdsDetails))
            }

            val amount = GameSettings.rewardAmount()
            // This item is built with a null product id. onItemSelected relies on that to send it
            // to the video flow instead of billing.
            result.add(
                ResultItemModel.DiamondsItem(
                    null,
                    R.drawable.logo_items_diamond_75x75,
                    "+$amount",
                    application.getString(R.string.settings_shop_item_music_description),
                    ResultData(application.getString(R.string.settings_shop_item_music_description), R.color.shop_reward_badge),
                    amount
                )
            )
            result
        }
        .asLiveData()

    init {
        // Initialize diamonds count and emit to UI
        viewModelScope.launch {
            val count = DiamondsRepository
                .getDiamonds(getApplication())
                .first()
            diamondsState.value = ConfigEditEvent(Pair(count, false))
        }
    }

    fun reload() {
        loadData()
    }

    fun handleSuccessPurchase(purchaseResult: Purchase) {
        Logger.log("onHandleSuccessPurchase: ${purchaseResult.productId}")
        trackEvent(ActionEvent.BoughtProductAction(purchaseResult.productId))
        viewModelScope.launch {
            // asLiveData collects only while the LiveData is observed, so the value can be null.
            // If it is null, or no item has the bought id, nothing is emitted.
            val product = shopItems.value
                ?.find { purchaseResult.productId == it.productId } ?: return@launch
            if (product is ResultItemModel.DiamondsItem) {
                diamondsReward.value = ConfigEditEvent(product.amount)

                // The count is read after the reward amount is emitted, and it is reported with
                // true so the UI treats it as a change.
                val currentCount = DiamondsRepository
                    .getDiamonds(getApplication())
                    .first()
                diamondsState.value = ConfigEditEvent(Pair(currentCount, true))
            } else {
                this@SettingsShopViewModel.purchaseResult.value = ConfigEditEvent(Unit)
            }
        }
    }

    override fun onItemSelected(item: ResultItemModel) {
        val productId = item.productId
        // Billing products carry an id and go to the purchase flow. Items without an id go to the
        // rewarded video, or to rewardUnavailable when no video is ready.
        if (productId != null) {
            trackEvent(GameEvent.BuyProductEvent(productId))
            selectedProductId.value = ConfigEditEvent(productId)
        } else if (rewardedVideoAvailable.value == true) {
            rewardedItem.value = ConfigEditEvent(item as ResultItemModel.DiamondsItem)
        } else {
            rewardUnavailable.value = ConfigEditEvent(Unit)
        }

    }

    override fun onRewardedVideoAdRewarded(placementName: String) {
        // The reward comes from the last selected rewarded item, for a video of the shop's
        // placement. If none is held, nothing is added.
        val reward = rewardedItem.value.peekContent()
        val amount = reward?.amount
        // Rewards for any other placement are ignored. For example, if the selected item has
        // amount 5 and the placement matches, 5 diamonds are added.
        if (amount != null && placementName == getApplication<Application>().getString(R.string.diamonds_provider_reward)) {
            viewModelScope.launch {
                DiamondsRepository
                    .addDiamonds(getApplication(), amount)
                // The count is read only after addDiamonds returns inside the same coroutine, so
                // the emitted count includes the reward.
                val freshCount = DiamondsRepository
                    .getDiamonds(getApplication())
                    .first()
                diamondsState.value = ConfigEditEvent(Pair(freshCount, true))
            }
        }

    }

    override val adPlacement: GameEvent.AdPlacement
        get() = GameEvent.AdPlacement.SHOP

    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        rewardedVideoAvailable.value = available
    }
}
