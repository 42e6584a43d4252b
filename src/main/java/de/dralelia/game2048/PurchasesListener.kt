package de.dralelia.game2048

import android.app.Application
import app.ui.effects.ConfigEditEvent
import catalog.ProductCatalog
import de.dralelia.game2048.diamonds.DiamondsRepository
import de.dralelia.game2048.helpers.PrefsHelper
import model.Purchase

/**
 * Hands billing's news to the screens: whether ads are removed (stateLiveData, also kept in
 * PrefsHelper) and each new purchase (eventLiveData), a diamond pack's diamonds already stored.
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
            ProductCatalog.products.find { it.productId == purchase.productId }?.let {
                DiamondsRepository.addDiamonds(application, it.amount)
            }
            application.eventLiveDataOf<Purchase>().postValue(ConfigEditEvent(purchase))
        }
    }
}
