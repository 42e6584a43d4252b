/*
 * Drives DailyRewardDialog through real fragment managers, using the helpers shared with
 * DailyRewardTest: startANewStreak, idleUntil and diamonds. Each test starts from day 1 with
 * nothing claimed. Afterwards the clock is restored, the latest host activity is closed and the
 * main looper is idled for a second. The host field holds the last ActivityController built, so
 * both the teardown and the next round of the X2 loop can close it.
 */
package de.dralelia.game2048.ui.dailyreward

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.ui.effects.TimeSource
import com.aldatra.core.dailyreward.manager.DailyRewardManager
import com.aldatra.remoteconfig.FeatureFlagManager
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.databinding.DialogDailyRewardBinding
import de.dralelia.game2048.ui.home.HomeActivity
import de.dralelia.game2048.ui.levels.LevelsHomeActivity
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The daily reward dialog in a plain host, and in Home and Levels home, the hosts that double by
 * video.
 */
@RunWith(AppTestRunner::class)
class DailyRewardDialogTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Stays null until a test builds a host; the X2 test reassigns it for each screen, so only the
     * latest open host is left for closeTheHost.
     */
    private var host: ActivityController<out FragmentActivity>? = null

    @Before
    fun eachTestStartsANewStreak() = startANewStreak(app)

    @After
    fun closeTheHost() {
        // TimeSource.clock is process-wide, so a clock pinned by a test would otherwise carry into
        // the next one.
        TimeSource.clock = System::currentTimeMillis
        host?.close()
        // Advances the looper a second so that whatever the close posted runs before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Waits until the fragment tagged DialogDailyReward has a view, that view has a data binding,
     * and firstDayBorderView has a background, which marks the streak as drawn. It returns that
     * binding, or idleUntil fails with timed out.
     */
    private fun FragmentActivity.shownDialog(): DialogDailyRewardBinding {
        var binding: DialogDailyRewardBinding? = null
        idleUntil {
            val view = supportFragmentManager.findFragmentByTag("DialogDailyReward")?.view
            binding = view?.let { DataBindingUtil.getBinding(it) }
            binding?.firstDayBorderView?.background != null
        }
        return binding!!
    }

    @Test
    fun theDialogShowsTheStreakAndClaimingAddsTodaysDiamondsThenCountsDown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { host = it }.get()
        val before = diamonds(app)
        DailyRewardDialog.newInstance().show(activity.supportFragmentManager, "DialogDailyReward")
        var binding = activity.shownDialog()
        // A fresh streak shows five day slots: the last is labelled Day 5+, and the amounts go
        // from 10 to 50 in steps of 10.
        assertEquals("Day 5+", binding.tvFifthDay.text.toString())
        assertEquals(listOf("+10", "+20", "+30", "+40", "+50"), with(binding) {
            listOf(tvFirstDayDiamonds, tvSecondDayDiamonds, tvThirdDayDiamonds, tvFourthDayDiamonds, tvFifthDayDiamonds)
        }.map { it.text.toString() })
        assertTrue(binding.buttons.isVisible)

        // Claiming on day 1 adds 10 and dismisses the dialog; the test waits for the fragment to
        // leave before it reads the store.
        binding.claimButton.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("DialogDailyReward") == null }
        assertEquals(before + 10, diamonds(app))

        // Reopened after the claim, the dialog shows the counter in place of the day amounts, and
        // the countdown leaves 00:00:00 once it ticks.
        DailyRewardDialog.newInstance().show(activity.supportFragmentManager, "DialogDailyReward")
        binding = activity.shownDialog()
        assertTrue(binding.counter.isVisible)
        assertFalse(binding.tvFirstDayDiamonds.isVisible)
        idleUntil { binding.countdownText.text.toString() != "00:00:00" }
    }

    @Test
    fun claimingX2OnHomeOrLevelsHomePlaysTheVideoAndAddsDouble() {
        // The splash loads the flags that turn the hosts' rewarded video on.
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        shadowOf(Looper.getMainLooper()).idle()
        // Each pair is a host screen and the id of its daily reward button.
        val hosts = listOf(HomeActivity::class.java to R.id.ivDailyRewards, LevelsHomeActivity::class.java to R.id.btnDailyReward)
        for ((screen, button) in hosts) {
            // Each host gets a fresh streak, and the previous host is closed before the next one
            // is built.
            startANewStreak(app)
            host?.close()
            val activity = Robolectric.buildActivity(screen).setup().also { host = it }.get()
            val before = diamonds(app)
            activity.findViewById<View>(button).performClick()

            // On these hosts X2 goes through their rewarded video; the wait below expects 20,
            // which is twice day 1's 10.
            activity.shownDialog().claimX2Button.performClick()
            // The claim ends when the streak moves on to day 2, after the diamonds are stored and
            // the day is marked claimed; the next streak is written only then.
            idleUntil { diamonds(app) == before + 20 && runBlocking { DailyRewardManager.getInstance(app).getRewardStateFlow().first() } == 2 }
        }
    }
}
