package game

import com.dralelia.numbergame.gamesettings.GameModeType

object GameModeKeys {

    /**
     * Example: FIVE and "score" give "FIVE score". Every per-mode key of the classic game is made
     * here, so the game screen and the result screen agree.
     */
    fun keyFor(type: GameModeType, partKey: String): String = "${type.name} $partKey"
}
