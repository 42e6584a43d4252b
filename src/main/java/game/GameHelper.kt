package game

import android.content.SharedPreferences
import android.view.View
import androidx.core.view.doOnLayout
import app.booster.BoosterPrefs
import com.aldatra.core.view.booster.BoosterViewType
import com.dralelia.numbergame.game.Game
import com.dralelia.numbergame.gamesettings.GameModeType
import mode.ModeSettings

/**
 * Saves and restores a classic game under its mode's keys, as MagicGameStorage does for Magic.
 */
object GameHelper {

    fun getModePrefKey(type: GameModeType, partKey: String): String = GameModeKeys.keyFor(type, partKey)

    fun getBiggestTile(game: Game): Int = game.grid.maxValue()

    fun doOnLayout(view: View, action: () -> Unit) {
        view.doOnLayout { action() }
    }

    /**
     * Stores the board, score, state, time left and the last undoLimit undo steps; the booster
     * progress goes to BoosterPrefs, where the screen reads it back.
     */
    fun saveGame(
        game: Game,
        modeSettings: ModeSettings,
        settings: SharedPreferences,
        undoLimit: Int,
        backProgress: Int,
        cleanProgress: Int,
    ) {
        val type = modeSettings.modeType
        val editor = settings.edit()
        putGrid(editor, type, "", game.grid.values())
        // The newest steps are kept: step 0 is the oldest of them.
        val steps = game.history.takeLast(undoLimit)
        steps.forEachIndexed { k, step ->
            putGrid(editor, type, "undo$k", step.values)
            editor.putLong(getModePrefKey(type, "undo score$k"), step.score)
            editor.putInt(getModePrefKey(type, "undo game state$k"), step.gameState)
        }
        editor.putInt(getModePrefKey(type, "undo moves left"), steps.size)
        editor.putLong(getModePrefKey(type, "score"), game.score)
        editor.putInt(getModePrefKey(type, "game state"), game.gameState)
        editor.putLong(getModePrefKey(type, "time left"), game.timeLeft)
        editor.apply()

        BoosterPrefs.setProgress(backProgress, BoosterViewType.Back)
        BoosterPrefs.setProgress(cleanProgress, BoosterViewType.Clean)
    }

    /**
     * Refills the game from its saved keys; with nothing saved for the mode, a new game starts.
     */
    fun restoreGame(game: Game, modeSettings: ModeSettings, settings: SharedPreferences) {
        val type = modeSettings.modeType
        val grid = getGrid(settings, type, "", game.grid.size())
        if (grid == null) {
            game.newGame(false)
            return
        }
        game.grid.setValues(grid)
        game.score = settings.getLong(getModePrefKey(type, "score"), 0)
        game.gameState = settings.getInt(getModePrefKey(type, "game state"), Game.STATE_NORMAL)
        game.timeLeft = settings.getLong(getModePrefKey(type, "time left"), modeSettings.timeLimit)

        game.history.clear()
        for (k in 0 until settings.getInt(getModePrefKey(type, "undo moves left"), 0)) {
            val values = getGrid(settings, type, "undo$k", game.grid.size()) ?: continue
            game.history.add(
                Game.State(
                    values,
                    settings.getLong(getModePrefKey(type, "undo score$k"), 0),
                    settings.getInt(getModePrefKey(type, "undo game state$k"), Game.STATE_NORMAL),
                )
            )
        }
        game.canUndo = game.history.isNotEmpty()
        game.updateMaxTile()
    }

    // A cell key is e.g. "FOUR 1 3" or "FOUR undo0 1 3"; 0 marks an empty cell.
    private fun putGrid(editor: SharedPreferences.Editor, type: GameModeType, prefix: String, values: Array<IntArray>) {
        for (x in values.indices) for (y in values.indices) {
            editor.putInt(getModePrefKey(type, "$prefix $x $y".trim()), values[x][y])
        }
    }

    // Null when a cell of that board was never saved (or was saved for another size).
    private fun getGrid(settings: SharedPreferences, type: GameModeType, prefix: String, size: Int): Array<IntArray>? {
        val values = Array(size) { IntArray(size) }
        for (x in 0 until size) for (y in 0 until size) {
            val value = settings.getInt(getModePrefKey(type, "$prefix $x $y".trim()), -1)
            if (value < 0) return null
            values[x][y] = value
        }
        return values
    }
}
