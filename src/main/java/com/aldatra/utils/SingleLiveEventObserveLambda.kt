/*
 * Forwards a value to the wrapped observer only while the owner's pending flag is set.
 */
package com.aldatra.utils

import androidx.lifecycle.Observer

internal class SingleLiveEventObserveLambda<T>(private val owner: SingleLiveEvent<T>, private val liveData: Observer<in T>) : Function1<T, Unit> {
    override fun invoke(value: T) {
        // compareAndSet clears the flag atomically, so each pending set lets at most one value
        // through and later calls are dropped.
        if (owner.pending.compareAndSet(true, false)) {
            liveData.onChanged(value)
        }
    }
}
