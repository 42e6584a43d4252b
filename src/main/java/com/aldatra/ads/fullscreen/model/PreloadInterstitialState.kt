package com.aldatra.ads.fullscreen.model

/**
 * Interstitial preload mode, identified by an integer state.
 *
 * @param state Integer identifier of the state (1 or 2).
 */
enum class PreloadInterstitialState(val state: Int) {
    DEFAULT(1),

    DEPENDS_ON_CURRENT_LOADING(2);

    public companion object {

        /** Returns the entry with the given state, or [DEFAULT] if none matches. */
        fun fromState(state: Int): PreloadInterstitialState {
            // Unknown values such as 0 or 3 fall back to DEFAULT rather than throwing.
            return entries.firstOrNull { it.state == state } ?: DEFAULT
        }
    }
}
