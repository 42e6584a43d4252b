package model

/**
 * A purchase as billing reports it: the products it covers and its token.
 */
data class PurchaseUpdate(val productIds: List<String>, val token: String)
