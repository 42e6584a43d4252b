/*
 * A data class holding an optional onClose AdSource, null by default.
 */
package di.definition

import callback.AdSource

data class Callbacks(
    val onClose: AdSource? = null
)
