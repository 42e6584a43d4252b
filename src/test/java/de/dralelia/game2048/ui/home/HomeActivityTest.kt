/*
 * Robolectric tests for the home screen's buttons and its sign-in failure handling. Before each
 * test, remote config loads and the activity is set up. After each test, local overrides are
 * reloaded away and the screen is closed. click taps a view, drains the main looper and returns
 * the next intent the activity started, or null if none.
 */
package de.dralelia.game2048.ui.home

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import com.aldatra.remoteconfig.FeatureFlagManager
import com.google.android.gms.games.LeaderboardsClient
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.ui.gamenumbers.Main2048Activity
import de.dralelia.game2048.ui.levels.LevelsActivity
import de.dralelia.game2048.ui.settings.SettingsHostActivity
import dialogs.InfoDialog
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class HomeActivityTest {

    private val flags = FeatureFlagManager.getInstance()
    private lateinit var controller: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before
    fun startHomeAfterTheConfigLoads() {
        // The flow is collected on the main scope, and idle lets it finish before HomeActivity
        // reads any flag.
        flags.loadConfig(isDebug = false).launchIn(MainScope())
        idle()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
        idle()
    }

    /** Closes Home and drops the local overrides, which outlive the test's application. */
    @After
    fun closeHome() {
        // syncLocalConfig suspends, so it runs on the IO dispatcher while the test thread blocks
        // until the reload ends. Only then does the controller close.
        runBlocking(Dispatchers.IO) { flags.syncLocalConfig(forceReload = true) }
        controller.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(id: Int): Intent? {
        home.findViewById<View>(id).performClick()
        idle()
        // nextStartedActivity removes the intent it returns, so each click sees only the intent
        // its own tap started.
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun startOpensTheLevelListOrOnAFirstStartWithDirectStartTheFourByFourBoard() {
        // With default flags, the start label opens the level list.
        assertEquals(LevelsActivity::class.java.name, click(R.id.tvStart)?.component?.className)
        runBlocking(Dispatchers.IO) {
            flags.syncLocalConfig(forceReload = false)
            // The local config is synced without forcing before the override is set, so the
            // override applies to the loaded config.
            flags.setConfigOverride("direct_game_start_enabled", "true")
        }
        // With direct start enabled and no recorded level-page visit, the start icon opens the
        // board itself.
        assertEquals(Main2048Activity::class.java.name, click(R.id.ivStart)?.component?.className)
        // Once a level-page visit is recorded, the start label opens the level list again despite
        // the flag.
        PrefsHelper.putLong("de.dralelia.brainstorm.launches_level_page", 1)
        assertEquals(LevelsActivity::class.java.name, click(R.id.tvStart)?.component?.className)
    }

    @Test
    fun infoSettingsAndLeaderboardsOpenTheirs() {
        click(R.id.ivInfo)
        // The info icon shows its dialog as a fragment tagged "dialog", not as a new activity.
        assertTrue(home.supportFragmentManager.findFragmentByTag("dialog") is InfoDialog)
        assertEquals(SettingsHostActivity::class.java.name, click(R.id.ivSettings)?.component?.className)
        // A device with Play Games answers its leaderboards intent.
        val leaderboards = Intent(LeaderboardsClient.ACTION_SHOW_LEADERBOARD)
        // Registers an activity for the leaderboards action, so the started intent can be checked
        // by its action.
        shadowOf(home.packageManager).addResolveInfoForIntent(leaderboards, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.play.games"; name = "Leaderboards" }
        })
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, click(R.id.ivPlayServices)?.action)
    }

    @Test
    fun aFailedSignInShowsOneDialogAndAgainOnceItIsClosed() {
        // Delivers request code 9002 with RESULT_CANCELED and no data, then drains the looper for
        // the dialog to appear.
        fun failSignIn() = shadowOf(home).callOnActivityResult(9002, Activity.RESULT_CANCELED, null).also { idle() }
        failSignIn()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        failSignIn()
        // A second failure while the dialog is showing opens no new one. Only after dismissal does
        // the third failure show a new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        dialog.dismiss()
        failSignIn()
        assertNotSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
