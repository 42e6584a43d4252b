/*
 * One instance per process, built by getInstance, ties a BillingClient to per-product state flows.
 * The connection starts in onCreate; once setup reports OK, details of all known ids are queried
 * by type and owned purchases are synced. Both the sync and onPurchasesUpdated pass purchases to
 * handlePurchase, which consumes consumables and marks and acknowledges the rest; only
 * onPurchasesUpdated emits PurchaseUpdate events. All results arrive in BillingClient callbacks,
 * which set the flows the public methods expose.
 */
package com.aldatra.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.PurchaseUpdate

/**
 * The app's side of Play Billing. It connects when the process is created, loads the details of
 * the known products, keeps which of them are owned, and reports new purchases. Consumables are
 * consumed so they can be bought again; other purchases are acknowledged.
 */
class BillingDataSource private constructor(
    application: Application,
    private val scope: CoroutineScope,
    private val products: Array<String>,
    private val subs: Array<String>,
    private val consumables: Array<String>,
    private val onBillingError: (tag: String, responseCode: Int, message: String) -> Unit,
) : DefaultLifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * A snapshot of one id's owned flag, taken when purchases or subscriptions is called.
     */
    class ProductPurchase(val productId: String, val isPurchased: Boolean)

    /**
     * Pending purchases can arrive; handlePurchase and the update events skip any that are not yet
     * PURCHASED.
     */
    private val billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()
    /**
     * An id listed in two arrays gets one entry in the maps below, shared by both lists.
     */
    private val knownIds = products + consumables + subs
    /**
     * The value is null until the first setup result, so subscriptionStates emits nothing before
     * it.
     */
    private val setupResponse = MutableStateFlow<Int?>(null)
    /**
     * Each details flow holds null until queryProductDetails fills it. Ids outside knownIds have
     * no flow and get the public methods' fallbacks.
     */
    private val details = knownIds.associateWith { MutableStateFlow<ProductDetails?>(null) }
    private val owned = knownIds.associateWith { MutableStateFlow(false) }
    /**
     * It has no replay and no buffer: an update emitted with no collector is dropped, and emit
     * suspends while collectors are slow, which is why it runs in scope.
     */
    private val purchaseUpdates = MutableSharedFlow<PurchaseUpdate>()

    override fun onCreate(owner: LifecycleOwner) {
        // The check keeps a second onCreate from starting a connection while one is ready.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        setupResponse.value = billingResult.responseCode
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Consumables are in-app products too, so they are asked for together with products;
            // an empty list is skipped in queryProductDetails.
            queryProductDetails(BillingClient.ProductType.INAPP, products + consumables)
            queryProductDetails(BillingClient.ProductType.SUBS, subs)
            syncPurchases()
        } else {
            onBillingError(TAG, billingResult.responseCode, billingResult.debugMessage)
        }
    }

    override fun onBillingServiceDisconnected() {
        // Only onCreate starts a connection, so the code stays SERVICE_DISCONNECTED until a later
        // setup result replaces it.
        setupResponse.value = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
    }

    /**
     * The response code of the billing connection; 0 (OK) once connected.
     */
    fun subscriptionStates(): Flow<Int> = setupResponse.filterNotNull()

    fun launchPurchase(activity: Activity, productId: String) {
        // Details come from the flow's current value, so this fails until queryProductDetails has
        // answered for the id.
        val productDetails = details[productId]?.value
        if (productDetails == null) {
            onBillingError(TAG, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No details for $productId")
            return
        }
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
    }

    /** Whether the product is owned. */
    fun purchaseState(productId: String): Flow<Boolean> = owned[productId] ?: flowOf(false)

    /** The product's details with its price, once they are loaded; none for an unknown product. */
    fun productDetails(productId: String): Flow<ProductDetails> = details[productId]?.filterNotNull() ?: emptyFlow()

    /** Whether the product can be offered: its details are loaded. */
    fun productState(productId: String): Flow<Boolean> = details[productId]?.map { it != null } ?: flowOf(false)

    /**
     * handlePurchase consumes consumables rather than marking them owned, so unless an id is also
     * in products, its entry reports false.
     */
    fun purchases() = (products + consumables).map { ProductPurchase(it, owned.getValue(it).value) }

    fun subscriptions() = subs.map { ProductPurchase(it, owned.getValue(it).value) }

    fun purchaseEvents(): Flow<PurchaseUpdate> = purchaseUpdates

    /**
     * Asks billing which products are owned and updates their states.
     */
    fun syncPurchases() {
        // Only products and subs have their owned flags set from the answer. Every purchase
        // returned, consumables included, still goes to handlePurchase, which consumes any left
        // unconsumed.
        mapOf(BillingClient.ProductType.INAPP to products, BillingClient.ProductType.SUBS to subs).forEach { (type, ids) ->
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A pending purchase does not count. With products ["a","b"] and a PURCHASED
                    // purchase of "a", a becomes true and b false.
                    val ownedIds = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.flatMap { it.products }
                    ids.forEach { owned.getValue(it).value = it in ownedIds }
                    purchases.forEach(::handlePurchase)
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            // A null purchase list counts as empty.
            BillingClient.BillingResponseCode.OK -> purchases.orEmpty().forEach { purchase ->
                handlePurchase(purchase)
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Pending purchases are handled but not reported; the event carries all of the
                    // purchase's product ids and its token.
                    scope.launch { purchaseUpdates.emit(PurchaseUpdate(purchase.products, purchase.purchaseToken)) }
                }
            }
            // A cancel is only logged and does not reach onBillingError.
            BillingClient.BillingResponseCode.USER_CANCELED -> Log.d(TAG, "Purchase canceled")
            else -> onBillingError(TAG, billingResult.responseCode, billingResult.debugMessage)
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        // One consumable id is enough to consume the whole purchase, and the consume result is
        // ignored.
        if (purchase.products.any { it in consumables }) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
        } else {
            purchase.products.forEach { owned[it]?.value = true }
            // An already acknowledged purchase is not sent again.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params) { result ->
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        onBillingError(TAG, result.responseCode, result.debugMessage)
                    }
                }
            }
        }
    }

    private fun queryProductDetails(type: String, ids: Array<String>) {
        if (ids.isEmpty()) return
        val productList = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(productList).build()) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Details for ids not in knownIds are dropped.
                list.forEach { details[it.productId]?.value = it }
            } else {
                onBillingError(TAG, result.responseCode, result.debugMessage)
            }
        }
    }

    companion object {
        private const val TAG = "BillingDataSource"

        @Volatile
        private var instance: BillingDataSource? = null

        /**
         * The key is the app's Play licence key; the purchases this build sees carry no signature
         * to check it against.
         */
        fun getInstance(
            application: Application,
            key: String,
            scope: CoroutineScope,
            products: Array<String>,
            subs: Array<String>,
            consumables: Array<String>,
            onBillingError: (tag: String, responseCode: Int, message: String) -> Unit,
        ): BillingDataSource = instance ?: synchronized(this) {
            // The check is repeated under the lock, so later calls return the first instance and
            // ignore their arguments.
            instance ?: BillingDataSource(application, scope, products, subs, consumables, onBillingError)
                .also { instance = it }
        }
    }
}
