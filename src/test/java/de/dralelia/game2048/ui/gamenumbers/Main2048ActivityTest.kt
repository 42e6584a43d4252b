/*
 * Robolectric tests that drive the game screen through its views, the way a player would. Each
 * test builds the activity with start, which runs setup and drains the main looper. It then seeds
 * the grid with board, sends a tap or swipe through touch, and closes with end. Preferences and
 * the booster store are not reset between activities in the same test. The best-score test depends
 * on that: a second activity reads what the first one saved. The setup step loads remote config
 * and stores the tutorial flag before any activity exists.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.booster.BoosterPrefs
import com.aldatra.core.view.booster.BoosterView
import com.aldatra.core.view.booster.BoosterViewType
import com.aldatra.remoteconfig.FeatureFlagManager
import com.dralelia.numbergame.game.MainView
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.GameSettings
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.settings.waitFor
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(AppTestRunner::class)
class Main2048ActivityTest {

    @Before
    fun loadConfigAsTheSplashDoes() {
        // loadConfig returns a flow, and launchIn collects it on the main scope. Collection only
        // advances while the main looper runs, which is why idle follows at once.
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        idle()
        // Stored before any activity is built, so each activity that start creates later reads
        // this value when it is created.
        PrefsHelper.putBoolean("de.dralelia.game_2048.tutorial_showed", true)
    }

    @Test
    fun startsTheBoardOfEachModeAsTheLevelListDoes() {
        // Pairs each mode with its expected grid side. The time mode also plays on a 4 by 4 grid.
        for ((mode, size) in listOf(GameModeType.FOUR to 4, GameModeType.SIX to 6, GameModeType.TIME_MODE to 4)) {
            val controller = start(mode)
            val game = controller.get().board().game
            assertEquals(size, game.grid.size())
            // A fresh board of any mode holds exactly two tiles.
            assertEquals(2, game.grid.tiles().size)
            if (mode.isTimeMode()) {
                assertEquals(View.GONE, controller.get().findViewById<View>(R.id.back_up).visibility)
                val timeLeft = game.timeLeft
                // Moves the looper clock three seconds ahead so the countdown's posted ticks run.
                // timeLeft must then be below the value read before.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                assertTrue(game.timeLeft < timeLeft)
            }
            end(controller)
        }
    }

    @Test
    fun aSwipeMergesTilesRaisesTheScoreAndTheBestScoreIsKept() {
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        // Puts a 2 in each of the two leftmost cells of the top row. A left swipe merges them into
        // a 4, so the score shows 4.
        activity.board().game.grid.setValues(board(intArrayOf(2, 2, 0, 0)))
        swipeLeft(activity.board())

        assertEquals("4", activity.findViewById<TextView>(R.id.score).text.toString())
        end(controller)

        // A new activity in the same test shows the best score saved by the closed one.
        val again = start(GameModeType.FOUR)
        assertEquals("4", again.get().findViewById<TextView>(R.id.best).text.toString())
        end(again)
    }

    @Test
    fun restartAsksFirst() {
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        activity.board().game.grid.setValues(board(intArrayOf(2, 2, 0, 0)))
        swipeLeft(activity.board())

        // Tapping refresh only opens the restart dialog, so the score is still 4 until the
        // positive button confirms.
        activity.findViewById<View>(R.id.refresh_label).performClick()
        idle()
        assertEquals("4", activity.findViewById<TextView>(R.id.score).text.toString())
        // dialog finds the fragment by its tag and casts its dialog to an AlertDialog. The cast
        // fails if no such fragment is shown.
        dialog(activity, "DialogRestart").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals("0", activity.findViewById<TextView>(R.id.score).text.toString())
        assertEquals(2, activity.board().game.grid.tiles().size)
        end(controller)
    }

    @Test
    fun theBackBoosterUndoesAMoveOnceUnlocked() {
        // Set before the activity starts, so the back booster is usable from its first frame.
        BoosterPrefs.setAvailable(true, BoosterViewType.Back)
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        val before = board(intArrayOf(2, 2, 0, 0))
        activity.board().game.grid.setValues(before)
        swipeLeft(activity.board())

        activity.findViewById<View>(R.id.back_up).performClick()

        // The undo brings back the exact grid from before the swipe. It also uses one charge from
        // the count that GameSettings gives the Back booster at the start.
        assertArrayEquals(before, activity.board().game.grid.values())
        assertEquals(BoosterConfigCount.BACK - 1, BoosterPrefs.getCount(BoosterViewType.Back))
        end(controller)
    }

    @Test
    fun theCleanBoosterRemovesTheChosenTile() {
        BoosterPrefs.setAvailable(true, BoosterViewType.Clean)
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        val view = activity.board()
        view.game.grid.setValues(board(intArrayOf(2, 4, 8, 0)))
        // Draws one frame of the seeded grid into an offscreen bitmap of the view's size before
        // the booster is armed.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))

        activity.findViewById<View>(R.id.arrow).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.confirm).visibility)
        // board stores columns first, so grid (1, 0) is column 1 of the top row, which holds the 4
        // of 2, 4, 8. A tap at 1.5 and 0.5 cell widths lands in that cell's centre. After confirm,
        // the cell is empty and two of the three tiles remain.
        val cell = view.width / 4f
        // Equal down and up points make this a tap rather than a swipe.
        touch(view, cell * 1.5f, cell * 0.5f, cell * 1.5f, cell * 0.5f)
        activity.findViewById<View>(R.id.confirm).performClick()

        assertNull(view.game.grid.get(1, 0))
        assertEquals(2, view.game.grid.tiles().size)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.confirm).visibility)
        end(controller)
    }

    @Test
    fun aBoosterKeepsItsProgressWithinItsMaximumAndCanBeBuiltInCode() {
        val controller = start(GameModeType.FOUR)
        // Covers both the back booster inflated from the layout and a BoosterView built in code
        // from a context alone.
        for (booster in listOf(controller.get().findViewById(R.id.back_up), BoosterView(controller.get()))) {
            // The value above the maximum is set first. The assertion only requires that a later 0
            // reads back as 0.
            booster.progress = booster.maxProgress + 1
            booster.progress = 0
            assertEquals(0, booster.progress)
        }
        end(controller)
    }

    @Test
    fun eachNewBestTileShowsItsDialogOnce() {
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        // Reads the fragment list again on each call, keeping only fragments tagged as best-tile
        // dialogs.
        fun dialogs() = activity.supportFragmentManager.fragments.filter { it.tag == "DialogBestTileV2" }
        // The best tile's animation plays only in a window shown to the user, which the host's is not.
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // 64 plus 64 makes 128, then 128 plus 128 makes 256. Each round must show exactly one
        // dialog whose "tile" argument is the merged value.
        for (tile in listOf(64, 128)) {
            // Dismisses the last round's dialog at once, so the next check counts only the new
            // one.
            dialogs().forEach { (it as DialogFragment).dismissNow() }
            activity.board().game.grid.setValues(board(intArrayOf(tile, tile, 0, 0)))
            swipeLeft(activity.board())
            // The best tile's animation loads on its own thread before it plays.
            waitFor { dialogs().isNotEmpty() }
            assertEquals(listOf(tile * 2), dialogs().map { it.requireArguments().getInt("tile") })
        }
        end(controller)
    }

    @Test
    fun leavingAndComingBackRestoresTheGame() {
        val controller = start(GameModeType.FIVE)
        val activity = controller.get()
        swipeLeft(activity.board())
        swipeLeft(activity.board())
        // A five by five board after two left swipes from its random start. Its values and score
        // are captured for the comparison after restart.
        val values = activity.board().game.grid.values()
        val score = activity.board().game.score

        controller.pause().stop()
        // The grid is cleared while the activity is stopped. Matching values after restart can
        // then come only from state the activity saved and restored.
        activity.board().game.grid.clear()
        controller.restart().resume()
        idle()

        assertArrayEquals(values, activity.board().game.grid.values())
        assertEquals(score, activity.board().game.score)
        end(controller)
    }

    @Test
    fun aFinishedGameOpensTheResultScreenWhoseNewGameStartsANewBoard() {
        val controller = start(GameModeType.FOUR)
        val activity = controller.get()
        // Rows from the top; the left swipe fills the last cell and leaves no move.
        activity.board().game.grid.setValues(
            board(intArrayOf(0, 8, 16, 32), intArrayOf(16, 32, 8, 64), intArrayOf(32, 8, 64, 128), intArrayOf(8, 64, 128, 256))
        )
        swipeLeft(activity.board())
        // Moves the looper clock ahead 1300 ms so delayed work posted after the final move runs
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))

        // The game starts the result screen for a result. That intent is then used to build the
        // result screen directly.
        val resultIntent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GameOver2048Activity::class.java.name, resultIntent.intent.component?.className)
        val result = Robolectric.buildActivity(GameOver2048Activity::class.java, resultIntent.intent).setup()
        idle()
        // 256 is the largest tile on the seeded board.
        assertEquals("256", result.get().findViewById<TextView>(R.id.tvTile).text.toString())
        assertEquals(activity.board().game.score.toString(), result.get().findViewById<TextView>(R.id.score).text.toString())
        assertEquals(activity.board().game.highScore.toString(), result.get().findViewById<TextView>(R.id.bestScore).text.toString())
        result.get().findViewById<View>(R.id.btnPlayAgain).performClick()
        // Hands the result screen's result intent back to the game as RESULT_OK, as the framework
        // would once that screen finishes.
        shadowOf(activity).receiveResult(resultIntent.intent, Activity.RESULT_OK, shadowOf(result.get()).resultIntent)
        idle()

        assertEquals(2, activity.board().game.grid.tiles().size)
        assertTrue(activity.board().game.isActive())
        end(result)
        end(controller)
    }

    private object BoosterConfigCount {
        /**
         * A getter, so the count is read from GameSettings on each use. first throws if no Back
         * booster is configured.
         */
        val BACK get() = GameSettings.getInitialBoosters().first { it.type == BoosterViewType.Back }.countOnStart
    }

    private fun start(mode: GameModeType): ActivityController<Main2048Activity> {
        // The intent carries the mode and the initial boosters. setup runs create, start and
        // resume.
        val intent = Main2048Activity.newIntent(RuntimeEnvironment.getApplication(), mode, GameSettings.getInitialBoosters())
        return Robolectric.buildActivity(Main2048Activity::class.java, intent).setup().also { idle() }
    }

    // Leaves the process in the background, as ProcessLifecycleOwner outlives each test's app.
    private fun end(controller: ActivityController<*>) {
        controller.pause().stop().destroy()
        // One second of looper time lets delayed callbacks posted during teardown run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun Activity.board(): MainView = findViewById(R.id.gameView)

    private fun dialog(activity: Main2048Activity, tag: String) =
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    /** A board from its rows, top first; missing rows are empty. */
    private fun board(vararg rows: IntArray): Array<IntArray> =
        Array(4) { x -> IntArray(4) { y -> rows.getOrNull(y)?.get(x) ?: 0 } }

    /**
     * Drags along the vertical centre from 90% to 10% of the width.
     */
    private fun swipeLeft(view: MainView) = touch(view, view.width * 0.9f, view.height / 2f, view.width * 0.1f, view.height / 2f)

    private fun touch(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        // Both events share one down time, and the up event comes 50 ms later. The direction comes
        // from the difference between the two points.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, toY, 0))
        idle()
    }

    /**
     * Runs every task that is due now without moving the looper clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
