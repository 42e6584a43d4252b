package de.dralelia.game2048.helpers

/**
 * Remote-config variant of the tile-reached dialog's buttons; the flag holds the state number.
 */
enum class TileDoneDialogState(private val state: Int) {
    TWO_BUTTONS(0),
    CONTINUE(1),
    CLAIM_X2(2);

    fun getState() = state

    companion object {
        fun fromState(state: Int) = entries.firstOrNull { it.state == state } ?: TWO_BUTTONS
    }
}
