package products

/**
 * The Play product ids the app sells: remove-ads (kept), diamond packs (consumed), no
 * subscriptions.
 */
object BillingProducts {

    fun getProducts() = listOf("disable_ads")

    fun getConsumables() = listOf("diamonds_300", "diamonds_1000", "diamonds_2500")

    fun getSubscriptions() = emptyList<String>()
}
