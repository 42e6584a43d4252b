package com.dralelia.numbergame.gamesettings

/**
 * The classic board's modes. Time mode plays on a 4x4 board against the clock.
 */
enum class GameModeType(val boardSize: Int) {
    FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), TIME_MODE(4);

    fun isTimeMode(): Boolean = this == TIME_MODE
}
