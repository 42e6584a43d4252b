/*
 * Tests DailyRewardViewModel and DailyRewardManager directly, and holds helpers shared with
 * DailyRewardDialogTest. startANewStreak resets the repository, idleUntil pumps the main looper
 * while background writes finish, and diamonds reads the current balance. Each test begins at day
 * 1 with nothing claimed. The host activity is built lazily, only by the test that needs a window,
 * and the teardown restores TimeSource.clock and closes the host if it was built.
 */
package de.dralelia.game2048.ui.dailyreward

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import app.ui.effects.TimeSource
import androidx.appcompat.app.AppCompatActivity
import com.aldatra.core.dailyreward.data.DailyRewardRepository
import com.aldatra.core.dailyreward.manager.DailyRewardManager
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import de.dralelia.game2048.databinding.DialogDailyRewardBinding
import de.dralelia.game2048.diamonds.DiamondsRepository
import java.time.Duration
import kotlinx.coroutines.flow.first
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
import rewards.RewardInfo

/** Day 1 of a streak with nothing claimed; the store outlives each test's application. */
internal fun startANewStreak(app: Context) = runBlocking<Unit> {
    DailyRewardRepository.getInstance(app).apply {
        setDaysInRow(1)
        // A zero last-claim timestamp leaves today claimable, which the X2 test then asserts.
        setLastClaimTimestamp(0)
    }
}

/** The view model's work waits on DataStore's thread, then finishes on the main looper. */
internal fun idleUntil(done: () -> Boolean) {
    // Runs up to 300 rounds about 10 ms apart, plus the idling, then fails with timed out. done is
    // checked after each idle, so a condition that already holds returns after the first round.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/**
 * Blocks until the repository's flow emits, and returns that first value.
 */
internal fun diamonds(app: Context) = runBlocking { DiamondsRepository.getDiamonds(app).first() }

@RunWith(AppTestRunner::class)
class DailyRewardTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val dayMs = 24 * 60 * 60 * 1000L

    @Before
    fun eachTestStartsANewStreak() = startANewStreak(app)

    /**
     * Lazy, so that only tests reading host.value build an activity; the teardown checks
     * isInitialized before it closes one.
     */
    private val host = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }

    /** Restores the clock and leaves the process in the background, as the next test expects. */
    @After
    fun restoreTheClockAndCloseTheHost() {
        TimeSource.clock = System::currentTimeMillis
        if (host.isInitialized()) host.value.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }


    @Test
    fun claimingAddsTodaysDiamondsAndTheLayoutCountsDownToTheNextReward() {
        val activity = host.value.get()
        // The layout is inflated without a parent and bound by hand, so it runs against a view
        // model the test owns rather than inside the dialog fragment.
        val binding = DialogDailyRewardBinding.bind(LayoutInflater.from(activity).inflate(R.layout.dialog_daily_reward, null))
        activity.setContentView(binding.root)
        val viewModel = DailyRewardViewModel(app)
        binding.setVariable(BR.viewModel, viewModel)
        // With a lifecycle owner set, the bound views follow the view model's LiveData as it
        // changes.
        binding.lifecycleOwner = activity
        // The reward info loads asynchronously; on a fresh streak it equals RewardInfo(1, true).
        idleUntil { viewModel.rewardInfo.value != null }
        assertEquals(RewardInfo(1, true), viewModel.rewardInfo.value)
        val before = diamonds(app)

        binding.claimButton.performClick()
        // A set dismissEvent marks the claim as done; by then claimResult holds day 1's 10 and the
        // store holds the added diamonds.
        idleUntil { viewModel.dismissEvent.value != null }
        assertEquals(10, viewModel.claimResult.value?.content)
        assertEquals(before + 10, diamonds(app))

        idleUntil { binding.countdownText.text.toString() != "00:00:00" }
        // The countdown reads hh:mm:ss, with minutes and seconds from 00 to 59.
        assertTrue(binding.countdownText.text.matches(Regex("\\d\\d:[0-5]\\d:[0-5]\\d")))
    }

    @Test
    fun claimingX2HandsTodaysAmountToTheHostWithoutClaiming() {
        val viewModel = DailyRewardViewModel(app)
        val before = diamonds(app)

        // X2 only reports the amount for the host to double: the balance is unchanged and the day
        // stays claimable.
        viewModel.onClaimX2Click()
        idleUntil { viewModel.doubleClaimResult.value != null }
        assertEquals(10, viewModel.doubleClaimResult.value?.content)
        assertEquals(before, diamonds(app))
        assertTrue(runBlocking { DailyRewardManager.getInstance(app).getClaimableFlow().first() })
    }

    @Test
    fun theNextDayMovesTheStreakOnAndAMissedDayStartsItAgain() = runBlocking<Unit> {
        val manager = DailyRewardManager.getInstance(app)
        val today = System.currentTimeMillis()
        // Pinning the clock to one instant makes each claim and check fall on a known day.
        TimeSource.clock = { today }
        manager.claimDailyRewardToday()
        assertFalse(manager.getClaimableFlow().first())

        // One day later the reward is claimable again and the streak reads 2.
        TimeSource.clock = { today + dayMs }
        assertTrue(manager.getClaimableFlow().first())
        assertEquals(2, manager.getRewardStateFlow().first())
        manager.claimDailyRewardToday()

        // The day-2 claim is at today + 1 day, so at today + 3 days a whole day has been skipped
        // and the streak starts over at 1.
        TimeSource.clock = { today + 3 * dayMs }
        assertTrue(manager.getClaimableFlow().first())
        assertEquals(1, manager.getRewardStateFlow().first())
    }
}
