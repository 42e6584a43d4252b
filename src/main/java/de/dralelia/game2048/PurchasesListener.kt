package de.dralelia.game2048

import android.app.Application
import app.ui.effects.ConfigEditEvent
import de.dralelia.game2048.helpers.PrefsHelper
import model.Purchase

/**
 * Hands billing's news to the screens: whether ads are removed (stateLiveData, also kept in
 * PrefsHelper) and each new purchase (eventLiveData).
 */
object PurchasesListener {

    private const val PRODUCT_ID_DISABLE_ADS = "disable_ads"

    suspend fun collectPurchases(application: Application) {
        application.billingRepository.getPurchaseState(PRODUCT_ID_DISABLE_ADS).collect { adsDisabled ->
            PrefsHelper.setAdsDisabled(adsDisabled)
            application.stateLiveDataOf<ConfigEditEvent<Boolean>>().postValue(ConfigEditEvent(adsDisabled))
        }
    }

    suspend fun collectPurchaseEvents(application: Application) {
        application.billingRepository.purchaseEvents.collect { purchase ->
            application.eventLiveDataOf<Purchase>().postValue(ConfigEditEvent(purchase))
        }
    }
}
