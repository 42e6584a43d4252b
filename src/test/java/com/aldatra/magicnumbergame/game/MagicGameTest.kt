/*
 * Drives MagicView's game through real touch events. Shot tiles stack from row 0 and merge with
 * equal neighbours, undo is capped by the history limit, and pick mode removes a tile. The
 * tutorial limits which lanes take a shot, a full board ends the game and stores the best score,
 * and MagicGameStorage round-trips a game. Board checks must follow a tap, because the tap sizes
 * the view and lets animations finish.
 */
package com.aldatra.magicnumbergame.game

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.game.MagicGameStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.ScoreStorage
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MagicGameTest {
    private var best = 0L
    /**
     * Keeps the best score in the field best, so a test can read what the game saved.
     */
    private val storage = object : ScoreStorage {
        override fun load() = best
        override fun save(score: Long) { best = score }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Setting the view as the activity's content lets it be laid out, so width, height and cell
     * geometry exist before tap draws.
     */
    private val view = MagicView(activity).apply { setup(storage, false); activity.setContentView(this) }
    private val game = view.game

    /** Draws the board until it rests, which lifts the input lock set by start and undo, then taps. */
    private fun tap(lane: Int, depth: Int = game.columns - 1, action: Int = MotionEvent.ACTION_UP, moveX: Float = 0f) {
        shadowOf(Looper.getMainLooper()).idle()
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        repeat(2) { view.draw(canvas) }
        // For lane 2 with cellSize 100, cellMargin 10 and fieldStartX 0: step is 110 and x = 0 +
        // 10 + 220 + 50 = 280, the centre of the lane.
        val step = view.cellSize + view.cellMargin
        val x = view.fieldStartX + view.cellMargin + lane * step + view.cellSize / 2f
        val y = view.fieldStartY + view.cellMargin + depth * step + view.cellSize / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x + moveX, y, 0))
        // Two seconds of looper time let posted animations and callbacks finish before the caller
        // checks the board.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun value(x: Int, y: Int) = game.board.getTile(x, y)?.value

    @Test
    fun shotTileLandsInItsLaneAndEqualNeighboursMergeInAChain() {
        game.board.setTile(Tile(1, 0, 4))
        game.board.setTile(Tile(3, 0, 4))
        game.board.setTile(Tile(2, 0, 2))
        game.setNextValues(intArrayOf(8, 2), true)

        tap(4)
        assertEquals(8, value(4, 0))
        assertEquals(2, game.nextValues[0])

        // 2 meets the 2 below it (4), which slides up between two 4s (16).
        tap(2)
        assertEquals(16, value(2, 0))
        assertNull(value(1, 0))
        assertNull(value(3, 0))
        assertNull(value(2, 1))
        // The score is the sum of the merge results: 4 from the first merge plus 16 from the
        // second.
        assertEquals(20L, game.score)
    }

    @Test
    fun undoRestoresTheBoardWithinItsLimitAndCleanRemovesThePickedTile() {
        game.setMaxHistory(1)
        game.setNextValues(intArrayOf(2, 4), true)
        tap(0)
        tap(0)
        assertEquals(4, value(0, 1))

        game.undo()
        assertNull(value(0, 1))
        assertEquals(4, game.nextValues[0])
        // With a limit of 1, the single stored step is used up, so the next undo leaves the board
        // as it is.
        assertFalse(game.undoEnabled)
        game.undo()
        assertEquals(2, value(0, 0))

        tap(0)
        game.enablePickMode()
        // In pick mode this touch on the top cell of lane 0 chooses its 2; mergeDown on the hint
        // tile removes it, and the 4 below moves up to row 0.
        tap(0, depth = 0, action = MotionEvent.ACTION_CANCEL)
        game.mergeDown(game.hintTile)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(4, value(0, 0))
        assertNull(value(0, 1))
        assertFalse(game.undoEnabled)
    }

    @Test
    fun aTutorialTapWithASlightMoveCountsAsATapThatOnlyItsLaneTakes() {
        game.setTutorialListener { }
        game.startTutorial()
        tap(0, moveX = 8f)
        assertNull(value(0, 0))
        tap(1, moveX = 8f)
        assertTrue(value(1, 0) != null)
    }

    @Test
    fun fullBoardEndsTheGameAndTheBestScoreIsStored() {
        var over = false
        game.setNoMovesListener { gameOver, _ -> over = gameOver }
        // No two neighbours are equal; only the bottom cell of lane 4 is left.
        for (x in 0 until game.rows) for (y in 0 until game.columns) {
            // No neighbours match because a step in x changes the exponent by 1 and a step in y
            // changes it by 2, modulo 5; for example (0,0) holds 2, (1,0) holds 4 and (0,1) holds
            // 8.
            if (x != 4 || y != 6) game.board.setTile(Tile(x, y, 2 shl ((x + 2 * y) % 5)))
        }
        game.score = 100L
        game.setNextValues(intArrayOf(4, 2), true)

        tap(0)
        // Lane 0 is full, so the shot is refused and the queue keeps its 4.
        assertEquals(4, game.nextValues[0])
        assertFalse(over)

        // The 4 lands at (4,6), beside a 2 at (3,6) and a 32 at (4,5), so nothing merges and the
        // board is full.
        tap(4)
        assertTrue(over && game.isLost)
        assertEquals(100L, best)

        game.startGame(false)
        assertEquals(100L, game.bestScore)
        assertTrue(game.scoreHistory.isEmpty())
    }

    @Test
    fun savedGameComesBackWithItsScoreAndUndo() {
        game.setMaxHistory(5)
        game.setNextValues(intArrayOf(2, 2), true)
        tap(0)
        tap(0)
        val prefs = activity.getSharedPreferences("magic", Context.MODE_PRIVATE)
        MagicGameStorage.saveGame(game, prefs, game.board.historySize)

        // This view has no ScoreStorage, so the restored best score of 4 comes from the saved
        // game.
        val restored = MagicView(activity).apply { setup(null, false) }.game
        MagicGameStorage.restoreGame(restored, prefs)
        assertEquals(4, restored.board.getTile(0, 0).value)
        assertEquals(4L, restored.score)
        assertEquals(4L, restored.bestScore)
        assertEquals(game.nextValues.toList(), restored.nextValues.toList())

        // The saved history came back with the board, so undo reverts the merge to the lone 2 with
        // score 0.
        restored.undo()
        assertEquals(2, restored.board.getTile(0, 0).value)
        assertEquals(0L, restored.score)
    }
}
