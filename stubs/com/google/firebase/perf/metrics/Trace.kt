// Stand-in for Firebase Performance's Trace: it starts and stops and does nothing else.
package com.google.firebase.perf.metrics

class Trace(val name: String) {
    fun start() = Unit
    fun stop() = Unit
}
