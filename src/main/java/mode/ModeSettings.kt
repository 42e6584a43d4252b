package mode

import com.dralelia.numbergame.gamesettings.GameModeType
import game.GameModeKeys

class ModeSettings(val modeType: GameModeType) {

    val boardSize: Int
        get() = modeType.boardSize

    /**
     * Milliseconds a time-mode game lasts; 0 for the other modes.
     */
    val timeLimit: Long
        get() = if (modeType.isTimeMode()) TIME_LIMIT else 0L

    /**
     * Default-preferences key of this mode's best score.
     */
    val scoreKey: String
        get() = GameModeKeys.keyFor(modeType, "high score")

    private companion object {
        const val TIME_LIMIT = 180_000L
    }
}
