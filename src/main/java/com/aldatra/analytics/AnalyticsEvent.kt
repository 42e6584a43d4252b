/*
 * Carries one analytics record: its kind, identifier, payload and forbidden driver types.
 */
package com.aldatra.analytics

class AnalyticsEvent(
    val type: Type,
    val id: String,
    val payload: Map<String, Any>,
    val forbiddenDriverTypes: Set<String>
) {
    enum class Type {
        SCREEN,
        EVENT,
        ACTION
    }
}
