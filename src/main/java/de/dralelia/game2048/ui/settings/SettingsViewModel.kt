/*
 * Builds the settings screen's item list from two preference-backed flags, a config-edit state and
 * the billing repository, and turns item clicks into one-shot events, navigation or preference
 * toggles. A toggle writes its preference and then emits into the matching StateFlow. That
 * emission re-runs the combine and republishes settingItems, so the checked state shown always
 * comes from the flows rather than the clicked model. Purchase results arrive separately through
 * handlePurchaseResult.
 */
package de.dralelia.game2048.ui.settings

import analytics.AnalyticsManager
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import billing.ProductPriceFormatter
import com.android.billingclient.api.ProductDetails
import com.aldatra.billing.BillingV6Repository
import de.dralelia.game2048.DraleLiaApplication
import de.dralelia.game2048.eventLiveDataOf
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.stateLiveDataOf
import de.dralelia.game2048.ui.settings.models.SettingItemType
import app.ui.effects.ConfigEditEvent
import app.ui.effects.peekContent
import items.SettingItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import model.Purchase
import presenter.SettingsPresenter
import app.analytics.ActionEvent
import app.analytics.GameEvent
import de.dralelia.game2048.helpers.analytics.monitoring.Screen
import base.BaseViewModel

class SettingsViewModel(application: Application) : BaseViewModel(application), SettingsPresenter {

    /**
     * Each SettingsEvent is wrapped in a ConfigEditEvent and assigned with value, so the private
     * openers and onItemClick must run on the main thread.
     */
    val events = MutableLiveData<ConfigEditEvent<SettingsEvent>>()
    val productDetails = application.eventLiveDataOf<Purchase>()

    /**
     * Read once from preferences, with a default of true. The key must match the one written in
     * toggleTilesWithShadow, or the list would show a stale state after restart.
     */
    private val tilesWithShadowFlow = MutableStateFlow(PrefsHelper.getBoolean("is_tiles_with_shadow_selected", true))
    private val darkModeFlow = MutableStateFlow(PrefsHelper.isNightMode())

    /**
     * combine waits until all three sources have emitted once, then rebuilds the whole list
     * whenever any of them changes. Each rebuild queries billing again.
     */
    val settingItems = combine(
        tilesWithShadowFlow,
        darkModeFlow,
        application.stateLiveDataOf<ConfigEditEvent<Boolean>>().asFlow()
    ) { tilesWithShadow, darkMode, configEdit ->
        val isEditable = configEdit.peekContent() == true
        // Ads count as enabled only when the first subscription state equals 0. Any other value
        // skips the price lookup entirely.
        val adsEnabled = billingRepository().subscriptionStates.first() == 0
        // price of the disable-ads product; stays null if it cannot be loaded
        val adsProductDetails = if (adsEnabled) {
            try {
                billingRepository().getProductPrice(PRODUCT_ID_DISABLE_ADS).first()
            } catch (_: Throwable) {
                null
            }
        } else {
            null
        }
        // Entries keep their enum declaration order. isAvailable decides per type from the
        // editable and ads flags.
        SettingItemType.entries.filter { it.isAvailable(isEditable, adsEnabled) }
            .map { type ->
                val isChecked = when (type) {
                    // Only TILES_WITH_SHADOW and DARK_MODE carry real state; every other row is
                    // shown unchecked.
                    SettingItemType.ADS -> false
                    SettingItemType.IRON_SOURCE -> false
                    SettingItemType.TILES_WITH_SHADOW -> tilesWithShadow
                    SettingItemType.SHARING -> false
                    SettingItemType.DARK_MODE -> darkMode
                    SettingItemType.DEMO -> false
                    SettingItemType.SHOP -> false
                    SettingItemType.LANGUAGE -> false
                    SettingItemType.TERMS_CONDITIONS -> false
                    SettingItemType.LOCAL_CONFIG -> false
                    SettingItemType.PRIVACY_POLICY -> false
                }
                SettingItemModel(
                    type = type,
                    nameResId = type.nameResId,
                    price = if (type == SettingItemType.ADS) {
                        adsProductDetails?.let { ProductPriceFormatter.format(it) }
                    } else {
                        null
                    },
                    checked = isChecked,
                )
            }
    }.asLiveData()

    private fun openIronSourceSettings() {
        events.value = ConfigEditEvent(SettingsEvent.OpenIronSourceSettings)
    }

    private fun openUrl(url: String) {
        trackEvent(GameEvent.OpenTermsEvent)
        events.value = ConfigEditEvent(SettingsEvent.OpenUrl(url))
    }

    private fun openDemo() {
        events.value = ConfigEditEvent(SettingsEvent.OpenDemo)
    }

    private fun openLanguage() {
        trackEvent(GameEvent.ChangeLanguageEvent)
        navigate(SettingsNavigation.languageAction())
    }

    private fun openLocalConfig() {
        events.value = ConfigEditEvent(SettingsEvent.OpenLocalConfig)
    }

    private fun openShop() {
        trackEvent(GameEvent.OpenShopEvent)
        navigate(SettingsNavigation.shopAction())
    }

    private fun share() {
        trackEvent(GameEvent.AppSharingEvent)
        events.value = ConfigEditEvent(SettingsEvent.Share)
    }

    /**
     * The new state is the inverse of the clicked model, so checked=true turns night mode off.
     * Saving first and emitting after means the rebuilt list agrees with what was persisted.
     */
    private fun toggleDarkMode(item: SettingItemModel) {
        val newState = !item.checked
        trackEvent(ActionEvent.ThemeChangedAction(newState))
        viewModelScope.launch {
            PrefsHelper.setNightMode(newState)
            DraleLiaApplication.applyNightMode()
            darkModeFlow.emit(newState)
            AnalyticsManager.setNightMode(newState)
        }
    }

    /**
     * Same pattern as toggleDarkMode: persist under the shared key, then emit so the list is
     * rebuilt with the new checked value.
     */
    private fun toggleTilesWithShadow(item: SettingItemModel) {
        val newState = !item.checked
        trackEvent(ActionEvent.TilesStyleChangedAction(newState))
        viewModelScope.launch {
            PrefsHelper.putBoolean("is_tiles_with_shadow_selected", newState)
            tilesWithShadowFlow.emit(newState)
            AnalyticsManager.setTilesWithShadow(newState)
        }
    }

    private fun openDisableAds() {
        trackEvent(GameEvent.DisableAdsEvent)
        events.value = ConfigEditEvent(SettingsEvent.DisableAds)
    }

    fun reload() {
        loadData()
    }

    /**
     * Reacts only to the disable-ads product; purchases of any other product are ignored.
     */
    fun handlePurchaseResult(purchaseResult: Purchase) {
        if (purchaseResult.productId == PRODUCT_ID_DISABLE_ADS) {
            events.value = ConfigEditEvent(SettingsEvent.DisableAdsCompleted)
            Logger.log("onHandleSuccessPurchase: ${purchaseResult.productId}")
            trackEvent(ActionEvent.BoughtSettingsAction)
        }
    }

    /**
     * The when covers every SettingItemType, so adding an enum entry forces a new branch here and
     * in the isChecked mapping.
     */
    override fun onItemClick(item: SettingItemModel) {
        when (item.type) {
            // Privacy policy and terms open the same link. Both go through openUrl and record
            // OpenTermsEvent.
            SettingItemType.PRIVACY_POLICY -> openUrl(PRIVACY_AND_CONDITIONS_LINK)
            SettingItemType.TERMS_CONDITIONS -> openUrl(PRIVACY_AND_CONDITIONS_LINK)
            SettingItemType.LANGUAGE -> openLanguage()
            SettingItemType.DARK_MODE -> toggleDarkMode(item)
            SettingItemType.TILES_WITH_SHADOW -> toggleTilesWithShadow(item)
            SettingItemType.ADS -> openDisableAds()
            SettingItemType.DEMO -> openDemo()
            SettingItemType.SHOP -> openShop()
            SettingItemType.IRON_SOURCE -> openIronSourceSettings()
            SettingItemType.SHARING -> share()
            SettingItemType.LOCAL_CONFIG -> openLocalConfig()
        }
    }

    override fun getScreen() = Screen.SETTINGS

    sealed class SettingsEvent {
        /**
         * OpenUrl is a plain class, so two events with the same url are not equal; the data
         * objects compare by type.
         */
        class OpenUrl(val url: String) : SettingsEvent()
        data object OpenDemo : SettingsEvent()
        data object OpenIronSourceSettings : SettingsEvent()
        data object OpenLocalConfig : SettingsEvent()
        data object Share : SettingsEvent()
        data object DisableAds : SettingsEvent()
        data object DisableAdsCompleted : SettingsEvent()
    }

    companion object {
        /**
         * Used both for the price lookup and for matching purchase results, so both paths change
         * together.
         */
        private const val PRODUCT_ID_DISABLE_ADS = "disable_ads"
        private const val PRIVACY_AND_CONDITIONS_LINK = "https://developer.example/?page_id=1472"
    }
}
