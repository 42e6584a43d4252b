/*
 * Defines a tracker contract in which implementers supply the three per-kind methods and track
 * sends any event to one of them.
 */
package com.aldatra.analytics

interface AnalyticsTracker {
    fun track(event: AnalyticsEvent) {
        // Each kind goes to its own method, which receives the event id as name, along with the
        // payload and forbidden driver types unchanged.
        when(event.type) {
            AnalyticsEvent.Type.SCREEN ->
                trackScreen(event.id, event.payload, event.forbiddenDriverTypes)
            AnalyticsEvent.Type.ACTION ->
                trackAction(event.id, event.payload, event.forbiddenDriverTypes)
            AnalyticsEvent.Type.EVENT ->
                trackEvent(event.id, event.payload, event.forbiddenDriverTypes)
        }
    }
    fun trackScreen(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>)
    fun trackEvent(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>)
    fun trackAction(name: String, payload: Map<String, Any>, forbiddenDriverTypes: Set<String>)
}
