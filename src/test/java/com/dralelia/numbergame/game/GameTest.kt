/*
 * Tests the classic Game through MainView under Robolectric: slide and merge rules, win, loss and
 * time-out, and undo within a history limit. It also covers the first-run help, during which only
 * the help steps move the board, plus touch swipes, tile selection, and GameHelper's save and
 * restore. The board helper turns row-major literals into the values[x][y] layout that setValues
 * takes. The assertions show that direction 3 slides tiles toward column 0 and direction 0 toward
 * row 0.
 */
package com.dralelia.numbergame.game

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import app.booster.BoosterPrefs
import com.aldatra.core.view.booster.BoosterViewType
import com.dralelia.numbergame.gamesettings.GameModeType
import game.GameHelper
import mode.ModeSettings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Filled in order by the listener set in newGame; tests read its last entry.
     */
    private val finished = mutableListOf<Pair<Boolean, Boolean>>()

    private fun newGame(type: GameModeType = GameModeType.FOUR, help: Boolean = false): Game {
        val view = MainView(context)
        view.setup(ModeSettings(type), help)
        view.game.setGameStateListener(object : Game.GameStateListener {
            override fun onGameFinished(won: Boolean, lost: Boolean) { finished += won to lost }
            override fun onContinue() {}
        })
        return view.game
    }

    // Rows as written, top row first: board(row0, row1, ...) -> values[x][y]
    private fun board(vararg rows: IntArray) = Array(rows.size) { x -> IntArray(rows.size) { y -> rows[y][x] } }

    private fun Game.tileCount() = grid.tiles().size

    @Test
    fun eachTileMergesOncePerMoveAndNothingHappensWhenNothingSlides() {
        val game = newGame()
        game.grid.setValues(board(intArrayOf(2, 2, 2, 2), intArrayOf(2, 2, 4, 0), IntArray(4), IntArray(4)))
        game.score = 0
        // Moving toward column 0, row 0's 2,2,2,2 gives 4,4, not 8, because each tile merges once
        // per move. Row 1's 2,2,4 gives 4,4 without joining the new 4 to the old one. Three merges
        // of 4 make a score of 12.
        game.move(3, false)
        val after = game.grid.values()
        assertEquals(listOf(4, 4, 4, 4), listOf(after[0][0], after[1][0], after[0][1], after[1][1]))
        assertEquals(12L, game.score)
        // Four merged tiles plus the one tile added after a move that changed the board.
        assertEquals(5, game.tileCount())

        val stuck = board(intArrayOf(2, 4, 0, 0), intArrayOf(4, 0, 0, 0), IntArray(4), IntArray(4))
        game.grid.setValues(stuck)
        game.history.clear()
        // Neither move can slide anything here, so no history entry and no new tile appear.
        game.move(3, false)
        game.move(0, false)
        assertArrayEquals(stuck, game.grid.values())
        assertTrue(game.history.isEmpty())
        assertEquals(12L, game.score)
    }

    @Test
    fun gameEndsWonAt2048LostWhenFullWithoutMergesOrWhenTimeRunsOut() {
        val lost = newGame()
        lost.grid.setValues(board(intArrayOf(8, 16, 8, 16), intArrayOf(16, 8, 16, 8),
            intArrayOf(8, 16, 8, 16), intArrayOf(0, 16, 8, 16)))
        // Row 3 slides to 16,8,16 and the added tile fills the last cell; no equal neighbours
        // remain, so the game is lost.
        lost.move(3, false)
        assertTrue(lost.isGameOver())
        assertEquals(listOf(false to true), finished)

        val won = newGame()
        won.grid.setValues(board(intArrayOf(1024, 1024, 0, 0), IntArray(4), IntArray(4), IntArray(4)))
        won.move(3, false)
        assertFalse(won.isActive())
        assertEquals(true to false, finished.last())

        val timed = newGame(GameModeType.TIME_MODE)
        // 180 seconds is the time limit ModeSettings gives time mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180))
        assertTrue(timed.isGameOver())
        assertEquals(false to true, finished.last())
    }

    @Test
    fun undoRestoresThePreviousBoardAndScoreWithinTheHistoryLimit() {
        val game = newGame()
        game.setHistoryLimit(2)
        val boards = listOf(
            board(intArrayOf(0, 2, 0, 0), IntArray(4), IntArray(4), IntArray(4)),
            board(intArrayOf(0, 4, 0, 0), IntArray(4), IntArray(4), IntArray(4)),
            board(intArrayOf(2, 2, 0, 0), IntArray(4), IntArray(4), IntArray(4)),
        )
        for (b in boards) {
            game.grid.setValues(b)
            // Each board is set directly before its move, so history keeps the set boards, not the
            // results of earlier moves; only the last move merges, scoring 4.
            game.move(3, false)
        }
        assertEquals(2, game.history.size)
        assertEquals(4L, game.score)

        game.undo()
        assertArrayEquals(boards[2], game.grid.values())
        assertEquals(0L, game.score)
        game.undo()
        assertArrayEquals(boards[1], game.grid.values())
        // The limit of 2 kept only boards[1] and boards[2], so nothing is left to undo.
        assertFalse(game.canUndo)
        game.undo()
        assertArrayEquals(boards[1], game.grid.values())
    }

    @Test
    fun duringTheFirstRunHelpOnlyItsStepsMoveTheBoard() {
        val game = newGame(help = true)
        val start = board(intArrayOf(0, 0, 0, 2), IntArray(4), IntArray(4), intArrayOf(0, 0, 0, 4))
        game.grid.setValues(start)
        // A plain move is refused while help runs.
        game.move(3, false)
        assertArrayEquals(start, game.grid.values())

        game.helpMove(3, true)
        assertEquals(2, game.grid.get(0, 0).value)
        game.move(0, false)
        // The history counts show that the first help step made the one entry and the plain move
        // between the help steps added none.
        assertEquals(1, game.history.size)
        game.helpMove(0, false)
        game.grid.setValues(start)
        game.move(3, false)
        // Once the help step passed false, plain moves count again: help, help, move make 3
        // entries.
        assertEquals(3, game.history.size)
    }

    @Test
    fun aSwipeOnTheBoardMovesItAndATapInSelectionModeSelectsATile() {
        val view = MainView(context)
        view.setup(ModeSettings(GameModeType.FOUR), false)
        // Laying out at 800 by 800 and drawing give the view its board geometry before the
        // touches.
        view.layout(0, 0, 800, 800)
        view.draw(Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)))
        view.game.grid.setValues(board(IntArray(4), IntArray(4), IntArray(4), intArrayOf(2, 0, 0, 4)))
        fun touch(x: Float, fromY: Float, toY: Float) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, fromY, 0))
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, toY, 0))
        }
        // A swipe up from y 700 to y 200 moves the bottom row's 2 and 4 to row 0.
        touch(400f, 700f, 200f)
        assertEquals(2, view.game.grid.get(0, 0).value)
        assertEquals(4, view.game.grid.get(3, 0).value)

        view.game.startSelectionMode()
        // A touch that does not move, near the top right, selects the 4 now at column 3, row 0.
        touch(700f, 100f, 100f)
        assertEquals(4, view.game.selectedTile.value)
    }

    @Test
    fun gameHelperSaveAndRestoreRoundTripsAGameAndItsBestScore() {
        // Booster progress is stored through BoosterPrefs, so BoosterPrefs is initialised before
        // the save.
        BoosterPrefs.init(context)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val settings = ModeSettings(GameModeType.FIVE)
        val game = newGame(GameModeType.FIVE)
        game.grid.setValues(Array(5) { IntArray(5) }.also { it[1][0] = 2; it[2][0] = 2 })
        game.move(3, false)
        game.move(1, false)
        game.save()
        // The last two arguments come back as the Back and Clean booster progress, 3 and 4.
        GameHelper.saveGame(game, settings, prefs, 5, 3, 4)

        val restored = newGame(GameModeType.FIVE)
        restored.grid.clear()
        GameHelper.restoreGame(restored, settings, prefs)
        assertArrayEquals(game.grid.values(), restored.grid.values())
        assertEquals(game.score, restored.score)
        assertTrue(game.highScore > 0)
        assertEquals(game.highScore, restored.highScore)
        assertEquals(game.history.map { it.values.map { c -> c.toList() } }, restored.history.map { it.values.map { c -> c.toList() } })
        // Two undos reach the board before the first merge, with score 0.
        restored.undo()
        restored.undo()
        assertEquals(0L, restored.score)
        assertEquals(3, BoosterPrefs.getProgress(BoosterViewType.Back))
        assertEquals(4, BoosterPrefs.getProgress(BoosterViewType.Clean))

        // Another mode has nothing saved and starts a new board.
        val other = newGame(GameModeType.SIX)
        other.grid.clear()
        GameHelper.restoreGame(other, ModeSettings(GameModeType.SIX), prefs)
        // Two tiles appear although the grid was cleared; that is the count a new board starts
        // with.
        assertEquals(2, other.grid.tiles().size)
    }
}
