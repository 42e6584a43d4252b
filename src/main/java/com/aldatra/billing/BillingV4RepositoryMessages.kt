package com.aldatra.billing

import android.util.Log

/**
 * Both log lines run however collection ends, including failure or cancellation.
 */
suspend fun BillingV4Repository.collectBillingMessages() {
    try {
        viewModel.messages
            .collect(PostMessagesCollector(this))
    } catch (ex: Throwable) {
        // Collection only ends when the flow fails or is cancelled.
    }
    Log.d(TAG, "Collection complete")

    Log.d(TAG, "Collection Coroutine Scope Exited")
}
