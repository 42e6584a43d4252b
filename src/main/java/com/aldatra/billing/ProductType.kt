/*
 * Lists three kinds of billing product: consumable, subscription and plain purchase.
 */
package com.aldatra.billing

enum class ProductType {
    CONSUMABLE_PURCHASE,
    SUBSCRIPTION_PURCHASE,
    PURCHASE
}
