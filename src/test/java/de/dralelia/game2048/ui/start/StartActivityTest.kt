/*
 * Starts the splash screen with the now_mode flag overridden through FeatureFlagManager, runs the
 * main looper until the splash finishes and reads which activity it started. Each splash is kept
 * so it can be closed after the test.
 */
package de.dralelia.game2048.ui.start

import android.os.Looper
import com.aldatra.remoteconfig.FeatureFlagManager
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.ui.home.HomeActivity
import de.dralelia.game2048.ui.levels.LevelsHomeActivity
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(AppTestRunner::class)
class StartActivityTest {

    private val flags = FeatureFlagManager.getInstance()
    private val splashes = mutableListOf<ActivityController<StartActivity>>()

    /** Closes the splashes and drops the local override, which outlives the test's application. */
    @After
    fun closeTheSplashes() {
        runBlocking(Dispatchers.IO) { flags.syncLocalConfig(forceReload = true) }
        splashes.forEach { it.close() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The screen the splash opens once its loading ends, with now mode set as on the debug config screen. */
    private fun opened(nowMode: Boolean): String? {
        runBlocking(Dispatchers.IO) {
            flags.syncLocalConfig(forceReload = false)
            flags.setConfigOverride("now_mode", nowMode.toString())
        }
        val splash = Robolectric.buildActivity(StartActivity::class.java).setup().also { splashes += it }.get()
        // Up to 400 rounds of idling plus 10 ms of real sleep, about four seconds, leave time for
        // loading off the main thread. The class name is null if the splash finished without
        // starting anything.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (splash.isFinishing) return shadowOf(splash).nextStartedActivity?.component?.className
            Thread.sleep(10)
        }
        throw AssertionError("the splash never ended")
    }

    @Test
    fun theSplashLoadsThenOpensHomeOrLevelsHomeInNowMode() {
        assertEquals(HomeActivity::class.java.name, opened(nowMode = false))
        // Both splashes stay in splashes and are closed together after the test.
        assertEquals(LevelsHomeActivity::class.java.name, opened(nowMode = true))
    }
}
