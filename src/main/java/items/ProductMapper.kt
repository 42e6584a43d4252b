package items

import android.content.Context
import billing.ProductPriceFormatter
import catalog.ProductCatalog
import com.android.billingclient.api.ProductDetails
import de.dralelia.game2048.R

/**
 * Shop rows from the store's product details.
 */
object ProductMapper {

    /**
     * A diamond pack of the catalogue, with its price; a pack named in purchasedIds gets the
     * purchased badge. Throws for a product that is not in the catalogue.
     */
    fun mapProduct(context: Context, productDetails: ProductDetails, purchasedIds: Collection<String>): ResultItemModel {
        val product = ProductCatalog.products.first { it.productId == productDetails.productId }
        return ResultItemModel.DiamondsItem(
            product.productId,
            R.drawable.logo_items_diamond_75x75,
            ProductPriceFormatter.format(productDetails),
            product.amount.toString(),
            if (product.productId in purchasedIds) {
                ResultData(context.getString(R.string.settings_shop_item_purchased), R.color.shop_badge_purchased)
            } else {
                null
            },
            product.amount,
        )
    }

    /** The remove-ads product, with its price. */
    fun mapRemoveAds(context: Context, productDetails: ProductDetails): ResultItemModel =
        ResultItemModel.ProductItem(
            productDetails.productId,
            R.drawable.ic_close_ads,
            ProductPriceFormatter.format(productDetails),
            context.getString(R.string.settings_item_ads),
            null,
        )
}
