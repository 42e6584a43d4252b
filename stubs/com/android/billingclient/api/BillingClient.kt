// Stand-in for Google Play Billing's client (com.android.billingclient:billing, not served here).
// It answers unpaid: it connects, returns product details with a price for the ids asked for,
// answers a purchase with USER_CANCELED and lists no purchases. Only code among the tests may set
// answersPaid, after which a purchase succeeds and is then listed.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    /**
     * Reports OK on the next main-looper turn and never calls onBillingServiceDisconnected, while
     * Play Billing can also fail or disconnect.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        main.post {
            isReady = true
            stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
        }
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, detailsListener: ProductDetailsResponseListener) {
        // Every id gets the same price, "$0.99", while Play Billing returns only products set up
        // for the app, each with its own price.
        val details = params.products.map { ProductDetails(it.productId, it.productType, "$0.99") }
        main.post { detailsListener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK, ""), details) }
    }

    /**
     * Shows no purchase screen, while Play Billing opens one in the given activity and answers
     * with the user's choice there.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productIds = params.productDetailsParamsList.map { it.productDetails.productId }
        main.post {
            if (answersPaid) {
                val purchase = Purchase(productIds, "token-${productIds.joinToString()}", Purchase.PurchaseState.PURCHASED)
                owned += purchase
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), listOf(purchase))
            } else {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null)
            }
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, purchasesListener: PurchasesResponseListener) {
        val purchases = owned.toList()
        main.post { purchasesListener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK, ""), purchases) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, ackListener: AcknowledgePurchaseResponseListener) {
        owned.find { it.purchaseToken == params.purchaseToken }?.isAcknowledged = true
        main.post { ackListener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK, "")) }
    }

    fun consumeAsync(params: ConsumeParams, consumeListener: ConsumeResponseListener) {
        owned.removeAll { it.purchaseToken == params.purchaseToken }
        main.post { consumeListener.onConsumeResponse(BillingResult(BillingResponseCode.OK, ""), params.purchaseToken) }
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(requireNotNull(listener))
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        /** Switched on by tests only: purchases then succeed. */
        @JvmStatic
        var answersPaid = false

        private val owned = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
