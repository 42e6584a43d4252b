/*
 * Defines the sealed Variant type with its singleton Empty case.
 */
package app.util

sealed class Variant {
    object Empty : Variant()
}
