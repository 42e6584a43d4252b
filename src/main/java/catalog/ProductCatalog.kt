package catalog

/**
 * The diamond packs the shop sells, by Play product id (the consumables of BillingProducts).
 */
object ProductCatalog {

    class Product(val productId: String, val amount: Int)

    val products = listOf(
        Product("diamonds_300", 300),
        Product("diamonds_1000", 1000),
        Product("diamonds_2500", 2500),
    )
}
