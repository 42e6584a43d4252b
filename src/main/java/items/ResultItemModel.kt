package items

import androidx.annotation.DrawableRes

/**
 * A row of the shop: its text (count: the diamonds of a pack, or what the row is), its button
 * (title: the price, or the free diamonds) and an optional badge. A null productId is the free
 * diamonds for a rewarded video.
 */
sealed class ResultItemModel {
    abstract val productId: String?
    @get:DrawableRes
    abstract val iconResId: Int
    abstract val title: String
    abstract val count: String
    abstract val resultData: ResultData?

    /** Diamonds: a pack bought in the store, or the free ones for a video. */
    data class DiamondsItem(
        override val productId: String?,
        override val iconResId: Int,
        override val title: String,
        override val count: String,
        override val resultData: ResultData?,
        val amount: Int,
    ) : ResultItemModel()

    /** Any other product, such as remove ads. */
    data class ProductItem(
        override val productId: String,
        override val iconResId: Int,
        override val title: String,
        override val count: String,
        override val resultData: ResultData?,
    ) : ResultItemModel()
}
