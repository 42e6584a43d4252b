/*
 * Function wrapper that passes each value straight to the given observer.
 */
package com.aldatra.utils.extensions

class ApplicationObserveResumeStateLambda(val observer: (Any?) -> Unit) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) = observer.invoke(it)
}
