package com.aldatra.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.Purchase
import model.PurchaseUpdate

class BillingV6Repository(
    private val billingDataSource: BillingDataSource,
    private val defaultScope: CoroutineScope
) {

    private val messages = MutableSharedFlow<String>()
    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the value, and
     * values emitted while nobody collects are lost.
     */
    val purchaseEvents = MutableSharedFlow<Purchase>()
    val subscriptionStates get() = billingDataSource.subscriptionStates()

    companion object {
        val TAG = BillingV6Repository::class.simpleName
    }

    /**
     * Collection starts at construction and lives as long as defaultScope.
     */
    init {
        postMessagesFromBillingFlow()
    }

    /**
     * Launches a purchase for the given product ID using the provided activity.
     *
     * @param activity The activity to use for the purchase.
     * @param productId The ID of the product to purchase.
     */
    fun launchPurchase(activity: Activity, productId: String) {
        billingDataSource.launchPurchase(activity, productId)
    }

    /**
     * Returns a Flow with the purchase state of the given product ID.
     *
     * @param productId The ID of the product to get the purchase state for.
     * @return A Flow for the given product ID.
     */
    fun getPurchaseState(productId: String): Flow<Boolean> {
        return billingDataSource.purchaseState(productId)
    }

    /**
     * Returns a Flow with the product state of the given product ID.
     *
     * @param productId The ID of the product to get the product state for.
     * @return A Flow for the given product ID.
     */
    fun getProductState(productId: String): Flow<Boolean> {
        return billingDataSource.productState(productId)
    }

    /**
     * Returns a Flow with the details of the given product ID, its price among them, once they
     * are loaded.
     */
    fun getProductPrice(productId: String): Flow<ProductDetails> {
        return billingDataSource.productDetails(productId)
    }

    /**
     * Checks if the user has premium access: emits true while the product state
     * of any product marked as purchased is true.
     *
     * @return A flow of boolean values indicating if the user has premium access.
     */
    fun isPremium(): Flow<Boolean> {
        // The purchases list is read once per call; later changes do not alter which product flows
        // are combined.
        val purchases = billingDataSource.purchases()
        val purchases2 = purchases?.filter {it.isPurchased} ?: emptyList()
        val productStateFlows = purchases2.map { p -> getProductState(p.productId) }
        // combine emits only after every product flow has emitted at least once.
        return combine(productStateFlows) { productStateSet -> productStateSet.any { it } }
    }

    /**
     * Collects the purchase events of the billing data source and forwards those
     * of known products and subscriptions. Called once from init.
     */
    private fun postMessagesFromBillingFlow() {
        defaultScope.launch {
            // A failure ends collection quietly, and the two log lines below run either way.
            runCatching {
                billingDataSource.purchaseEvents().collect(
                    object : FlowCollector<PurchaseUpdate> {
                        override suspend fun emit(value: PurchaseUpdate) {
                            value.productIds.forEach { productId ->
                                val products = billingDataSource.purchases()?.map { p -> p.productId } ?: emptyList()
                                val subscriptions = billingDataSource.subscriptions()?.map { p -> p.productId } ?: emptyList()
                                when {
                                    // An id in both lists counts as a product, so syncPurchases is
                                    // not called for it.
                                    products.contains(productId) -> {
                                        purchaseEvents.emit(Purchase(productId, value.token))
                                    }

                                    subscriptions.contains(productId) -> {
                                        purchaseEvents.emit(Purchase(productId, value.token))
                                        // Runs only after the emit above returns, that is, once
                                        // subscribers have taken the purchase.
                                        billingDataSource.syncPurchases()
                                    }

                                    else -> {
                                        /*Ignored*/
                                    }
                                }
                            }
                        }
                    })
            }
            Log.d(TAG, "Collection complete")
            Log.d(TAG, "Collection Coroutine Scope Exited")
        }
    }
}
