/*
 * Creates a nullable Boolean array with one empty slot for each flow.
 */
package com.aldatra.billing

import kotlinx.coroutines.flow.Flow

class IsPremiumCombineArrayFactory(
    private val flows: Array<Flow<Boolean>>
) : () -> Array<Boolean?> {
    override fun invoke(): Array<Boolean?> = arrayOfNulls<Boolean?>(flows.size)
}
