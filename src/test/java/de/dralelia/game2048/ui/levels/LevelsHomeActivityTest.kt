/*
 * A Robolectric test of the level home list. It checks the row order, the stored best scores, each
 * row's game, its leaderboard link, the settings button and the special offer badge. The screen
 * qualifier gives a tall window so all seven rows are laid out, which
 * findViewHolderForAdapterPosition needs to return a holder for each position. The controller
 * exists from field creation but is only set up inside the test, after config, scores and the
 * offer time are stored.
 */
package de.dralelia.game2048.ui.levels

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.aldatra.remoteconfig.FeatureFlagManager
import com.dralelia.numbergame.gamesettings.GameModeType
import com.google.android.gms.games.LeaderboardsClient
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import de.dralelia.game2048.ui.specialoffer.DialogSpecialOffer
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import mode.ModeSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class LevelsHomeActivityTest {

    /**
     * Built but not yet created. The test calls setup only after seeding preferences, and the
     * teardown closes it either way.
     */
    private val screen = Robolectric.buildActivity(LevelsHomeActivity::class.java)

    /** Leaves the process in the background, as the next test's app expects it. */
    @After
    fun closeTheScreen() {
        screen.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun listsTheModesWithBestScoresAndOpensTheirGamesLeaderboardsSettingsAndTheOffer() {
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        idle()
        val app = RuntimeEnvironment.getApplication()
        // The five by five score is written to default preferences under the key ModeSettings
        // gives that mode. The magic score goes through PrefsHelper under its own key.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(ModeSettings(GameModeType.FIVE).scoreKey, 1234).commit()
        PrefsHelper.putLong("de.dralelia.game_2048_high_magic_score", 567)
        // The offer started one minute ago, so it is still running when the screen opens.
        PrefsHelper.setSpecialOfferStartTime(System.currentTimeMillis() - 60_000)
        val activity = screen.setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.levelsList)
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

        // Row order: four by four, magic as null, five to eight, then time mode. A null mode
        // expects Magic2048Activity with no mode extra.
        val modes = listOf(GameModeType.FOUR, null, GameModeType.FIVE, GameModeType.SIX, GameModeType.SEVEN, GameModeType.EIGHT, GameModeType.TIME_MODE)
        assertEquals(modes.size, list.adapter!!.itemCount)
        modes.forEachIndexed { i, mode ->
            row(i).performClick()
            idle()
            val game = shadowOf(activity).nextStartedActivity
            assertEquals((if (mode == null) Magic2048Activity::class else Main2048Activity::class).java.name, game.component?.className)
            assertEquals(mode, game.getSerializableExtra("game_mode_size"))
        }
        // Four by four has no stored score and shows 0. The other two rows show the seeded 567 and
        // 1234.
        assertEquals("0", row(0).findViewById<TextView>(R.id.subtitleText).text.toString())
        assertEquals("567", row(1).findViewById<TextView>(R.id.subtitleText).text.toString())
        assertEquals("1234", row(2).findViewById<TextView>(R.id.subtitleText).text.toString())

        // A leaderboard app answers the Play Games intent; a row's score opens that mode's board.
        val resolver = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "games"; name = "Board" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(LeaderboardsClient.ACTION_SHOW_LEADERBOARD), resolver)
        // Pairs a row index with the string resource its title tap must put in the
        // "leaderboard_id" extra.
        for ((i, board) in listOf(2 to R.string.mode_title_five, 1 to R.string.games_leaderboard_magic)) {
            row(i).findViewById<View>(R.id.titleText).performClick()
            idle()
            assertEquals(activity.getString(board), shadowOf(activity).nextStartedActivity.getStringExtra("leaderboard_id"))
        }

        activity.findViewById<View>(R.id.back_button).performClick()
        // The button with the id back_button starts SettingsHostActivity.
        assertEquals(SettingsHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The running offer takes the middle button; its badge opens the offer.
        activity.findViewById<View>(R.id.special_offer).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("DialogPause") is DialogSpecialOffer)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
