package de.dralelia.game2048.ui.specialoffer

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.GameEvent
import app.ui.effects.ConfigEditEvent
import base.BaseViewModel
import de.dralelia.game2048.R

/**
 * The special offer dialog's texts and buttons: "Not now" closes it, the offer button buys the
 * offer's product.
 */
class DialogSpecialOfferViewModel(application: Application) : BaseViewModel(application) {

    val title: LiveData<String> = MutableLiveData(application.getString(R.string.special_offer_buy))
    val subtitle = MutableLiveData(application.getString(R.string.special_offer_description))
    val discount = MutableLiveData(application.getString(R.string.special_offer_discount))

    val dismissEvent = MutableLiveData<ConfigEditEvent<Unit>>()
    val purchaseEvent = MutableLiveData<ConfigEditEvent<String>>()

    fun onNotNowClicked() {
        trackEvent(GameEvent.CloseSpecialOfferEvent)
        dismissEvent.value = ConfigEditEvent(Unit)
    }

    fun onPickOfferClicked() {
        trackEvent(GameEvent.BuySpecialOfferEvent)
        purchaseEvent.value = ConfigEditEvent(PRODUCT_ID)
    }

    companion object {
        /** The offer sells the removal of ads. */
        const val PRODUCT_ID = "disable_ads"
    }
}
