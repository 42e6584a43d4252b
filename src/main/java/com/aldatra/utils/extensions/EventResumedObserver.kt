package com.aldatra.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Hands each value to onEvent once the owner is at least started, so an event posted while the
 * screen is in the background reaches it on return.
 */
class EventResumedObserver<T>(
    private val owner: LifecycleOwner,
    private val onEvent: (T) -> Unit,
) : Observer<T> {

    override fun onChanged(value: T) {
        owner.lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            ResumedEventObserverDelivery(owner) { onEvent(it as T) }.deliver(value)
        }
    }
}
