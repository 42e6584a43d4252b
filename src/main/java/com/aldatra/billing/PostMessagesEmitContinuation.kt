@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.aldatra.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of the billing message collector's emit call.
internal class PostMessagesEmitContinuation(
    private val owner: PostMessagesCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * These fields keep emit's locals alive while it is suspended.
     */
    var collector: PostMessagesCollector? = null
    var subscriber: Any? = null
    var iterator: Iterator<*>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        result = outcome
        // Setting the sign bit marks a resumed call, so emit restores saved state instead of
        // starting over.
        label = label or Int.MIN_VALUE
        // Re-enters emit with this continuation so it resumes where it suspended.
        return (owner::emit as (Any?, Continuation<Any?>) -> Any?).invoke(null, this)
    }
}
