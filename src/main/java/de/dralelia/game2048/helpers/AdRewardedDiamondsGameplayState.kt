/*
 * Names three button placements, each paired with an integer code returned by getState.
 */
package de.dralelia.game2048.helpers

enum class AdRewardedDiamondsGameplayState(private val state: Int) {
    NO_BUTTON(0),
    ROUND_BUTTON(1),
    TOP_BUTTON(2);

    fun getState() = state

    companion object {
    }
}
