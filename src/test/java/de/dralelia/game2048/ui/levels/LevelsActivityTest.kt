/*
 * Robolectric tests for the level list: its mode buttons, the special offer countdown badge, and
 * the counted visits that trigger ads and the rate dialog. Every screen built through start, or
 * added by hand, joins screens, so the teardown closes them all. Teardown then runs one second of
 * looper time and reloads the config without overrides. Visit counts and the offer start time are
 * written to preferences before a screen is built, because the screen reads them as it starts.
 */
package de.dralelia.game2048.ui.levels

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aldatra.remoteconfig.FeatureFlagManager
import com.dralelia.numbergame.gamesettings.GameModeType
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.gamenumbers.Magic2048Activity
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.specialoffer.DialogSpecialOffer
import dialogs.InfoDialog
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class LevelsActivityTest {

    /**
     * Holds every controller built in a test so closeScreens can close each one, including screens
     * whose own test failed.
     */
    private val screens = mutableListOf<ActivityController<LevelsActivity>>()

    @Before
    fun loadConfigAsTheSplashDoes() {
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        idle()
    }

    /** Leaves the process in the background and the flags without overrides for the next test. */
    @After
    fun closeScreens() {
        screens.forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        runBlocking(Dispatchers.IO) { FeatureFlagManager.getInstance().syncLocalConfig(forceReload = true) }
    }

    @Test
    fun eachButtonOpensItsGameAndTheTimeModeRowFollowsItsFlag() {
        val activity = start()
        // Both the time-mode button and its container open the time mode. The magic button is
        // paired with null because Magic2048Activity gets no "game_mode_size" extra.
        val buttons = listOf(
            R.id.modeButton4x4 to GameModeType.FOUR, R.id.modeButton5x5 to GameModeType.FIVE,
            R.id.modeButton6x6 to GameModeType.SIX, R.id.modeButton7x7 to GameModeType.SEVEN,
            R.id.modeButton8x8 to GameModeType.EIGHT, R.id.modeTimeGame to GameModeType.TIME_MODE,
            R.id.modeTimeGame_container to GameModeType.TIME_MODE, R.id.modeMagicGame to null
        )
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.modeTimeGame_container).visibility)
        for ((id, mode) in buttons) {
            activity.findViewById<View>(id).performClick()
            idle()
            val game = shadowOf(activity).nextStartedActivity
            val screen = if (mode == null) Magic2048Activity::class.java else Main2048Activity::class.java
            assertEquals(screen.name, game.component?.className)
            // getSerializableExtra returns null when the extra is absent, which matches the null
            // mode of the magic button.
            assertEquals(mode, game.getSerializableExtra("game_mode_size"))
        }

        runBlocking(Dispatchers.IO) {
            FeatureFlagManager.getInstance().syncLocalConfig(forceReload = false)
            // The override only affects screens started afterwards, so a new screen is built to
            // check that the row is hidden.
            FeatureFlagManager.getInstance().setConfigOverride("time_mode_enabled", "false")
        }
        assertEquals(View.GONE, start().findViewById<View>(R.id.modeTimeGame_container).visibility)
    }

    @Test
    fun theSpecialOfferBadgeCountsDownHidesWhenTheTimeIsOutAndOpensTheOffer() {
        // dayMs is 86,400,000 ms, one day.
        val dayMs = 24 * 60 * 60 * 1000L
        // The start time is placed one day minus one hour ago, so the badge expects just under an
        // hour left. The regex checks this as 00 : 59 : 5 followed by any digit.
        PrefsHelper.setSpecialOfferStartTime(System.currentTimeMillis() - dayMs + 60 * 60_000)
        val controller = Robolectric.buildActivity(LevelsActivity::class.java).also(screens::add).setup()
        idle()
        val badge = controller.get().findViewById<View>(R.id.specialOfferView)
        assertEquals(View.VISIBLE, badge.visibility)
        val time = badge.findViewById<TextView>(R.id.tv_time)
        val first = time.text.toString()
        assertTrue(first.matches(Regex("00 : 59 : 5\\d")))
        // Real time has to pass for the countdown to change. The sleep covers that, and idleFor
        // then runs the posted tick.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Both strings share one fixed-width format, so the string comparison orders them like the
        // times they show.
        assertTrue(time.text.toString() < first)

        badge.performClick()
        idle()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("DialogPause") is DialogSpecialOffer)
        (controller.get().supportFragmentManager.findFragmentByTag("DialogPause") as DialogFragment).dismiss()

        // Leaves 300 ms of the offer. Pause and resume make the screen read the new start time,
        // and after a 400 ms sleep and a tick the badge hides.
        PrefsHelper.setSpecialOfferStartTime(System.currentTimeMillis() - dayMs + 300)
        controller.pause().resume()
        idle()
        assertEquals(View.VISIBLE, badge.visibility)
        Thread.sleep(400)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun everyThirdVisitShowsTheInterstitialAndEveryFifthTheRateDialog() {
        val visits = "de.dralelia.brainstorm.launches_level_page"
        // With 2 stored visits, the next start is the third. It logs the interstitial for the
        // levels placement but shows no rate dialog. With 4 stored, the fifth start shows the rate
        // dialog.
        PrefsHelper.putLong(visits, 2)
        val third = start()
        assertTrue(ShadowLog.getLogs().any { it.msg == "showInterstitial: ${third.getString(R.string.interstitial_levels_placement)}" })
        assertEquals(null, third.supportFragmentManager.findFragmentByTag("dialog_rate"))

        PrefsHelper.putLong(visits, 4)
        assertTrue(start().supportFragmentManager.findFragmentByTag("dialog_rate") is InfoDialog)
    }

    /**
     * Each screen joins screens before setup, so it is closed even if setup or a later assertion
     * fails.
     */
    private fun start() = Robolectric.buildActivity(LevelsActivity::class.java).also(screens::add).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
