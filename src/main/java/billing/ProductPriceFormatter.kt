package billing

import com.android.billingclient.api.ProductDetails

/**
 * A product's price as the store shows it, in the player's currency.
 */
object ProductPriceFormatter {

    fun format(productDetails: ProductDetails): String =
        productDetails.oneTimePurchaseOfferDetails.formattedPrice
}
