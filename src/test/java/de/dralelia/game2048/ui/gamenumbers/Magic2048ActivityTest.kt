/*
 * Plays Magic2048Activity on a real board through its magicView, with a fresh activity for each
 * test, built as the levels screen starts it. Tiles are placed directly on game.board and the next
 * values fixed with setNextValues. tap then draws the view and turns a lane and a depth into touch
 * coordinates at a cell's centre. Diamond counts are awaited through Main2048DiamondsDataBridge,
 * since its store writes on another thread. The teardown destroys the screen unless a test already
 * has.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.layout.GameNumbersBinding
import app.leaderboard.PlayGamesManager
import app.layout.MainGameBinding
import com.aldatra.magicnumbergame.game.Tile
import com.aldatra.remoteconfig.FeatureFlagManager
import com.google.android.gms.games.leaderboard.LeaderboardVariant
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.databinding.DialogNumberTileDoneV2Binding
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn

@RunWith(AppTestRunner::class)
class Magic2048ActivityTest {

    /**
     * Declared ahead of the properties, so it runs before the controller below builds the
     * activity.
     */
    init {
        // The splash loads the flags; the diamonds' store outlives a test's application, so each
        // test starts with none.
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        // Spending the whole current balance brings it to 0, whatever an earlier test left.
        Main2048DiamondsDataBridge.spendDiamonds(app, Main2048DiamondsDataBridge.getDiamonds(app))
    }

    /** Started as LevelsActivity starts it: Back costs 100 diamonds, Clean 150. */
    private val controller = Robolectric.buildActivity(
        Magic2048Activity::class.java,
        Magic2048Activity.createIntent(RuntimeEnvironment.getApplication(), 100, 150, false)
    ).setup()
    private val activity = controller.get()
    /**
     * The view with id container carries the MainGameBinding; the !! makes construction fail if it
     * has none.
     */
    private val binding: MainGameBinding = DataBindingUtil.getBinding(activity.findViewById<View>(R.id.container))!!
    private val game = binding.magicView.game

    /** Leaves the process in the background, as ProcessLifecycleOwner outlives each test's app. */
    @After
    fun leaveTheScreen() {
        // Tests that destroy the screen themselves skip the teardown here.
        if (!activity.isDestroyed) controller.pause().stop().destroy()
        idle(1)
    }

    /**
     * idleFor moves the looper's clock on by the given seconds and runs the posts that fall due,
     * two seconds by default.
     */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for what the diamonds' data store writes on its own thread. */
    private fun diamonds(expected: Int): Int {
        // Runs up to 50 rounds of a one-second idle and a 20 ms sleep, and returns as soon as the
        // expected count is read; otherwise it returns the last value read, so the caller's
        // assertEquals shows the actual count.
        repeat(50) {
            idle(1)
            if (Main2048DiamondsDataBridge.getDiamonds(activity) == expected) return expected
            Thread.sleep(20)
        }
        return Main2048DiamondsDataBridge.getDiamonds(activity)
    }

    /** Draws the board until it rests (start and undo lock input until then), then taps the lane. */
    private fun tap(lane: Int, depth: Int = 6) {
        idle()
        val view = binding.magicView
        // The canvas draws into an off-screen bitmap the size of the view.
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        repeat(2) { view.draw(canvas) }
        // A cell's centre is the field origin plus one margin plus lane (or depth) steps of cell
        // size plus margin, plus half a cell. For example, lane 2 is fieldStartX + cellMargin + 2
        // × (cellSize + cellMargin) + cellSize / 2.
        val step = view.cellSize + view.cellMargin
        val x = view.fieldStartX + view.cellMargin + lane * step + view.cellSize / 2f
        val y = view.fieldStartY + view.cellMargin + depth * step + view.cellSize / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same point make a tap; the down time and the meta state are
            // both 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        }
        idle()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Returns null once no dialog with that tag is attached.
     */
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun theBoardShowsWithTheNextTwoTiles() {
        assertTrue(binding.magicView.width > 0)
        // The two upcoming values show as positive numbers, and the score starts at 0.
        assertTrue(binding.tvNextTile.text.toString().toInt() > 0)
        assertTrue(binding.tvNextToNextTile.text.toString().toInt() > 0)
        assertEquals("0", binding.tvScoreDefault.text.toString())
        // The first visit grants the starting diamonds.
        assertEquals("200", binding.tvDiamondsDefault.text.toString())
    }

    @Test
    fun aTappedLaneTakesTheNextTileAndEqualNeighboursMergeInAChain() {
        // Row 0 holds 4, 2 and 4 in lanes 1, 2 and 3, and the queue is 2, then 8.
        game.board.setTile(Tile(1, 0, 4))
        game.board.setTile(Tile(3, 0, 4))
        game.board.setTile(Tile(2, 0, 2))
        game.setNextValues(intArrayOf(2, 8), true)
        assertEquals("2", binding.tvNextTile.text.toString())

        // 2 meets the 2 below it (4), which takes in the two 4s beside it (16).
        tap(2)
        assertEquals(16, game.board.getTile(2, 0).value)
        assertNull(game.board.getTile(1, 0))
        // A score of 20 matches the merges 4 + 16, and the queue has moved on, so 8 is next.
        assertEquals("20", binding.tvScoreDefault.text.toString())
        assertEquals("8", binding.tvNextTile.text.toString())
    }

    @Test
    fun undoAndCleanSpendDiamondsAndOpenTheShopWhenShort() {
        // The first tap drops a 2 into lane 0 and the second a 4 into lane 1; Back then undoes the
        // second.
        game.setNextValues(intArrayOf(2, 4), true)
        tap(0)
        tap(1)
        click(binding.btnBoosterBack)
        assertNull(game.board.getTile(1, 0))
        // 200 starting diamonds minus Back's 100 leaves 100.
        assertEquals(100, diamonds(100))

        // With 100 left, Clean at 150 cannot be paid for, so the click opens the shop in
        // SettingsHostActivity.
        game.board.setTile(Tile(3, 0, 8))
        game.board.setTile(Tile(4, 0, 16))
        click(binding.btnBoosterClean)
        val shop = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsHostActivity::class.java.name, shop.component!!.className)

        // The balance is now 200, which covers Clean. The tap at depth 0 selects lane 3's 8 and
        // the confirm removes it, leaving 200 − 150 = 50.
        Main2048DiamondsDataBridge.addDiamonds(activity, 100)
        click(binding.btnBoosterClean)
        tap(3, depth = 0)
        click(binding.btnConfirmTile)
        assertNull(game.board.getTile(3, 0))
        assertEquals(50, diamonds(50))
    }

    @Test
    fun thePauseMenuContinuesRestartsGoesHomeAndOpensSettings() {
        // Opens the pause dialog and returns its binding. As the checks below show, the first
        // button continues, the second restarts, the third goes home and the fourth opens
        // settings.
        fun menu(): GameNumbersBinding {
            click(binding.btnPause)
            return DataBindingUtil.getBinding(dialog("DialogPause")!!.requireView())!!
        }
        // Two 2s dropped into lane 0 merge into 4, so the score is 4 before the menu opens.
        game.setNextValues(intArrayOf(2, 2), true)
        tap(0)
        tap(0)

        click(menu().buttonFirst)
        assertNull(dialog("DialogPause"))
        assertEquals(4L, game.score)

        click(menu().buttonSecond)
        // Restart sets the score back to 0 and empties lane 0.
        assertEquals(0L, game.score)
        assertNull(game.board.getTile(0, 0))

        click(menu().buttonFourth)
        assertEquals(SettingsHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        click(menu().buttonThird)
        // Home finishes the game screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aReachedTargetTileGivesDiamondsDoubledByTheVideo() {
        // Puts half the target value in lane 2 and queues the same half next, so one tap merges
        // them into the target and opens the DialogBestTileV2 dialog.
        fun reach(value: Int): DialogNumberTileDoneV2Binding {
            game.board.setTile(Tile(2, 0, value / 2))
            game.setNextValues(intArrayOf(value / 2, 2), true)
            tap(2)
            return DialogNumberTileDoneV2Binding.bind(dialog("DialogBestTileV2")!!.requireView())
        }
        val first = reach(128)
        // 128 is worth 10, and OK adds them once: 200 + 10 = 210.
        assertEquals("10", first.textValue1.text.toString())
        click(first.btnOk)
        assertEquals(210, diamonds(210))

        // 256 is worth 20, and the video gives them once more.
        click(reach(256).btnClaimX2)
        // 256 is worth 20, doubled by X2: 210 + 2 × 20 = 250. The goal then moves on to 512.
        assertEquals(250, diamonds(250))
        assertEquals("512", binding.tvGoal.text.toString())

        // Leaving while the claim is still being stored closes the dialog with the screen.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Collects any throwable handed to this thread's uncaught handler while the screen is torn
        // down; the previous handler is put back before the check.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        reach(512).btnClaimX2.performClick()
        controller.pause().stop().destroy()
        idle()
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theBestScoreOutlivesTheGameAndTheScreen() {
        game.setNextValues(intArrayOf(8, 8), true)
        tap(0)
        tap(0)
        // Restarting stores the best score, 16 from 8 + 8, under the magic high-score key in
        // PrefsHelper.
        activity.restartGame()
        assertEquals(16L, PrefsHelper.getLong("de.dralelia.game_2048_high_magic_score"))
        controller.pause().stop().destroy()

        // A new activity built from the same intent shows 16 as its high score and starts its
        // score at 0.
        val next = Robolectric.buildActivity(Magic2048Activity::class.java, activity.intent).setup()
        val nextBinding: MainGameBinding = DataBindingUtil.getBinding(next.get().findViewById<View>(R.id.container))!!
        assertEquals("16", nextBinding.tvHighScoreDefault.text.toString())
        assertEquals("0", nextBinding.tvScoreDefault.text.toString())
        next.pause().stop().destroy()
    }

    @Test
    fun aLostGameOpensTheResultScreen() {
        // No two neighbours are equal; only the bottom cell of lane 4 is left.
        for (x in 0 until 5) for (y in 0 until 7) {
            // The value is 2 shl ((x + 2y) mod 5), so the values run from 2 to 32. A step across
            // changes the exponent by 1 and a step along a lane by 2, neither a multiple of 5, so
            // no two neighbours are equal. For example, (0,0) holds 2, (1,0) holds 4 and (0,1)
            // holds 8.
            if (x != 4 || y != 6) game.board.setTile(Tile(x, y, 2 shl ((x + 2 * y) % 5)))
        }
        // The 4 matches neither neighbour of the free cell, since (3,6) holds 2 and (4,5) holds
        // 32. The tap fills the board without a merge.
        game.setNextValues(intArrayOf(4, 2), true)
        tap(4)

        // The result screen is started for a result, with the game's score as an extra.
        val result = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(result)
        assertEquals(GameOver2048Activity::class.java.name, result.intent.component!!.className)
        assertEquals(game.score, result.intent.getLongExtra("score", -1))
        // The best score is on the Magic 2048 leaderboard of Play Games.
        val board = PlayGamesManager.getInstance(activity.application).leaderboardsClient!!
            .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.games_leaderboard_magic), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
        assertEquals(game.bestScore.toString(), board.result.get()!!.displayScore)
        // The result screen's rating reads that board: the player is first.
        val screen = Robolectric.buildActivity(GameOver2048Activity::class.java, result.intent).setup()
        idle()
        val rating = screen.get().findViewById<View>(R.id.ratingPlayer)
        assertEquals("1", rating.findViewById<TextView>(R.id.tv_first_place_rank).text.toString())
        assertEquals(activity.getString(R.string.rating_you), rating.findViewById<TextView>(R.id.tv_first_place_name).text.toString())
        assertEquals(game.bestScore.toString(), rating.findViewById<TextView>(R.id.tv_first_place_score).text.toString())
        screen.pause().stop().destroy()
    }
}
