/*
 * Saves a MagicGame to SharedPreferences and restores it from there. The data covers the board
 * grid, a number of undo snapshots with their next tiles and scores, the score values, phases and
 * the current next tiles. Each grid cell is stored as an int under a key built from its row and
 * column, with 0 for an empty cell, so that restore can tell an empty cell (0) from a missing key
 * (the -1 default). saveGame also stores how many undo snapshots it wrote, and restoreGame reads
 * them back through restoreUndoStates only when the restored undo flag is true.
 */
package app.game

import android.content.SharedPreferences
import android.util.Pair
import com.aldatra.magicnumbergame.game.MagicGame
import com.aldatra.magicnumbergame.game.Tile

object MagicGameStorage {

    /**
     * For example, "score" becomes "magic score".
     */
    fun prefixKey(partKey: String): String = "magic $partKey"

    fun saveGame(
        game: MagicGame,
        settings: SharedPreferences,
        undoHistorySize: Int,
    ) {
        val editor = settings.edit()

        val grid = game.board.tiles
        for (i in grid.indices) {
            // Columns are counted from row 0, so every row must have the same length.
            for (j in grid[0].indices) {
                val tile = grid[i][j]
                if (tile != null) {
                    editor.putInt("magic $i $j", tile.value)
                } else {
                    editor.putInt("magic $i $j", 0)
                }
            }
        }

        //Save the undo grid
        for (k in 0 until undoHistorySize) {
            // History and scoreHistory are read by index, so both must hold at least
            // undoHistorySize entries; for k = 0, cell (1, 2) is stored under "undomagic0 1 2".
            val undoState = game.board.history[k]
            val gridState = undoState.second

            for (i in gridState.indices) {
                for (j in gridState[0].indices) {
                    val key = "undo" + "magic" + k.toString() + " " + i + " " + j
                    val tile = gridState[i][j]
                    if (tile != null) {
                        editor.putInt(key, tile.value)
                    } else {
                        editor.putInt(key, 0)
                    }
                }
            }

            //Save the next tiles
            val nextStates = undoState.first
            // Next tiles are written only when exactly two are present, as "a,b"; otherwise no key
            // is written for this snapshot.
            if (nextStates != null && nextStates.size == 2) {
                editor.putString(
                    "next tiles" + "undo" + "magic" + k, nextStates[0].toString() +
                            "," + nextStates[1].toString()
                )
            }

            //Save the score
            editor.putLong("undo score" + "magic" + k, game.scoreHistory[k])
        }


        editor.putLong(prefixKey("score"), game.score)
        editor.putLong(prefixKey("high score temp"), game.bestScore)
        editor.putLong(prefixKey("undo score"), game.savedScore)
        editor.putBoolean(prefixKey("can undo"), game.undoEnabled)

        editor.putInt(prefixKey("game state"), game.phase)
        editor.putInt(prefixKey("undo game state"), game.lastPhase)
        // This count tells restoreUndoStates how many snapshots to read back.
        editor.putInt(prefixKey("undo moves left"), undoHistorySize)

        //Save the next tiles
        editor.putString(prefixKey("next tiles"), game.nextValues.joinToString(","))

        // apply() commits all the puts above together in memory and writes them to disk in the
        // background.
        editor.apply()
    }

    fun restoreGame(game: MagicGame, settings: SharedPreferences) {
        val grid = game.board.tiles
        for (i in grid.indices) {
            for (j in grid[0].indices) {
                // A missing key (-1) leaves the board's existing cell as it is, while 0 clears the
                // cell.
                val value = settings.getInt("magic $i $j", -1)
                if (value > 0) {
                    grid[i][j] = Tile(i, j, value)
                } else if (value == 0) {
                    grid[i][j] = null
                }
            }
        }

        game.score = settings.getLong(prefixKey("score"), game.score)
        game.bestScore = settings.getLong(prefixKey("high score temp"), game.bestScore)
        game.savedScore = settings.getLong(prefixKey("undo score"), game.savedScore)
        game.undoEnabled = settings.getBoolean(prefixKey("can undo"), game.undoEnabled)
        game.phase = settings.getInt(prefixKey("game state"), game.phase)
        game.lastPhase = settings.getInt(prefixKey("undo game state"), game.lastPhase)

        //Restore next tiles
        var nxtTiles: IntArray? = null
        val tiles = settings.getString(prefixKey("next tiles"), null)
        if (tiles != null) {
            // A stored string such as "2,3" becomes [2, 3]; a part that is not a number makes
            // toInt throw NumberFormatException.
            nxtTiles = tiles.split(",").map { it.toInt() }.toIntArray()
        }
        game.setNextValues(nxtTiles, true)

        //Restore Undo Stuff
        if (game.undoEnabled) {
            // Undo history is rebuilt only when the restored flag allows undo.
            restoreUndoStates(game, settings)
        }
    }

    private fun restoreUndoStates(
        game: MagicGame,
        settings: SharedPreferences,
    ) {
        // Both histories are cleared first, so the restored snapshots replace the old ones instead
        // of being added to them.
        game.board.history.clear()
        game.scoreHistory.clear()

        // When no count was saved, the method falls back to 5 snapshots.
        var undoSize = settings.getInt(prefixKey("undo moves left"), -1)
        if (undoSize == -1) {
            undoSize = 5
        }

        val grid = game.board.tiles
        //Restore the undo grid
        for (k in 0 until undoSize) {
            //Restore grid
            val localGrid = Array(grid.size) { arrayOfNulls<Tile>(grid[0].size) }
            // If any cell of snapshot k has no stored key, load becomes false and that snapshot's
            // grid is not added.
            var load = true

            for (i in grid.indices) {
                for (j in grid[0].indices) {
                    val value = settings.getInt("${"undo" + "magic"}$k $i $j", -1)
                    if (value > 0) {
                        localGrid[i][j] = Tile(i, j, value)
                    } else if (value == 0) {
                        localGrid[i][j] = null
                    } else {
                        load = false
                    }
                }
            }

            var nxtTiles: IntArray? = null

            var score = 0L
            if (load) {
                //Restore next tiles
                val tiles = settings.getString("next tiles${"undo" + "magic"}$k", null)
                if (tiles != null) {
                    nxtTiles = tiles.split(",").map { it.toInt() }.toIntArray()
                }
                // Snapshots are added in order of k, so a skipped snapshot moves every later one
                // down by one index.
                game.board.history.add(Pair(nxtTiles, localGrid))
            }

            // Scores are restored whether or not the grid loaded, so scoreHistory can end up
            // longer than board history.
            if (settings.contains("undo score${"magic"}$k")) {
                score = settings.getLong("undo score${"magic"}$k", -1)
                if (score == -1L) {
                    score = 0
                }
                game.scoreHistory.add(score)
            }
        }
    }

    /**
     * Reads only the saved score, with a default of 0, and does not need a MagicGame.
     */
    fun getScore(settings: SharedPreferences): Long {
        return settings.getLong(prefixKey("score"), 0)
    }
}
