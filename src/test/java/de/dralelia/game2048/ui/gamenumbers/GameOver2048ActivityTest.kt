/*
 * Opens GameOver2048Activity through GameOverContract, after loading the feature flags as the
 * splash does. The result is in FIVE mode, with a score of 3000 equal to the high score and a best
 * tile of 256. The test checks the shown score, record and tile, the high-score container, and the
 * FIVE force_new_game_2048 flag. That flag reads true on opening and false once Play Again
 * finishes the screen with RESULT_OK, which the contract parses as RESTART.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import org.robolectric.RuntimeEnvironment
import com.aldatra.remoteconfig.FeatureFlagManager
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class GameOver2048ActivityTest {

    @Before
    fun loadConfigAsTheSplashDoes() {
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsScoreRecordAndBestTileAndNewGameAnswersRestart() {
        val contract = GameOverContract()
        // The score equals high_score, so this is a new record, and containerHighScore is expected
        // to be shown.
        val intent = contract.createIntent(
            RuntimeEnvironment.getApplication(),
            bundleOf(
                "game_mode_type" to GameModeType.FIVE, "biggest_tile" to 256, "biggest_tile_color" to 0xFFF65E3B.toInt(),
                "score" to 3000L, "high_score" to 3000L,
            )
        )
        val controller = Robolectric.buildActivity(GameOver2048Activity::class.java, intent).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("3000", activity.findViewById<TextView>(R.id.score).text.toString())
        assertEquals("3000", activity.findViewById<TextView>(R.id.bestScore).text.toString())
        assertEquals("256", activity.findViewById<TextView>(R.id.tvTile).text.toString())
        assertTrue(activity.findViewById<android.view.View>(R.id.containerHighScore).isShown)
        // The key starts with the mode's name, here FIVE.
        assertTrue(PrefsHelper.getBoolean("FIVE force_new_game_2048", false))

        activity.findViewById<android.view.View>(R.id.btnPlayAgain).performClick()

        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(GameOver2048Activity.GameOverResult.RESTART, contract.parseResult(result.resultCode, result.resultIntent))
        // The read defaults to true, so a false result means the key was written false, not simply
        // removed.
        assertFalse(PrefsHelper.getBoolean("FIVE force_new_game_2048", true))
        // Leaves the process in the background, as ProcessLifecycleOwner outlives each test's app.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
