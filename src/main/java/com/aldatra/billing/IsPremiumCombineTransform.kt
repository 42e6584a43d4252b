/*
 * Emits true once a combined result is true; a null reached first makes the !! throw.
 */
package com.aldatra.billing

import kotlinx.coroutines.flow.FlowCollector

suspend fun isPremiumCombineTransform(
    collector: FlowCollector<Boolean>,
    results: Array<Boolean?>
) {
    collector.emit(
        results.any {
            it!!
        }
    )
}
