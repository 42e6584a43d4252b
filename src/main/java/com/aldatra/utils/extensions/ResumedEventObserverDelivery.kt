/*
 * Delivers a value to a callback once the owner's lifecycle is at least started.
 */
package com.aldatra.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted

internal class ResumedEventObserverDelivery(
    private val lifecycleOwner: LifecycleOwner,
    private val callback: (Any?) -> Unit
) {

    suspend fun deliver(value: Any?) {
        // whenStarted suspends until STARTED, and if the lifecycle is destroyed first the block is
        // cancelled and the callback never runs.
        lifecycleOwner.lifecycle.whenStarted {
            callback.invoke(value)
        }
    }
}
