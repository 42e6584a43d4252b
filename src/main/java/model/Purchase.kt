package model

/**
 * A completed purchase of one product.
 */
data class Purchase(val productId: String, val token: String)
