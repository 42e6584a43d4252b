package de.dralelia.game2048.helpers

/**
 * Remote-config variant of the Magic 2048 screen's design; the flag holds the state number.
 */
enum class MergeBlocksGameplayRedesignState(private val state: Int) {
    DEFAULT(0),
    REDESIGN(1);

    fun getState() = state

    companion object {
        fun fromState(state: Int) = entries.firstOrNull { it.state == state } ?: DEFAULT
    }
}
