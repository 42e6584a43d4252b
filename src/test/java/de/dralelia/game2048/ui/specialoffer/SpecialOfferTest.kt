/*
 * Checks the special offer's countdown timer and its dialog, shown in a bare AppCompatActivity.
 * The dialog test reads the remaining time from a start time written to PrefsHelper. It then
 * follows the buy and close buttons through what they log to ShadowLog, where the analytics and
 * billing data source messages end up.
 */
package de.dralelia.game2048.ui.specialoffer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.helpers.PrefsHelper
import de.dralelia.game2048.view.specialoffer.CountdownTimer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class SpecialOfferTest {

    private val dayMs = 24 * 60 * 60 * 1000L

    private val host = Robolectric.buildActivity(AppCompatActivity::class.java)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Leaves the process in the background, as the next test's app expects it. */
    @After
    fun closeTheHost() {
        host.close()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun aStoppedCountdownTicksNoMoreWhenAnotherWasBuiltAfterIt() {
        var ticks = 0
        // The second timer is built after the first one starts. After the first is stopped, three
        // seconds of looper time must bring no tick.
        val first = CountdownTimer().apply { setListener { ticks++ }; start() }
        CountdownTimer()
        first.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, ticks)
    }

    @Test
    fun theOfferDialogBuysThroughBillingWhichAnswersUnpaidAndTracksClosing() {
        val activity = host.setup().get()
        // A start one day minus 30 minutes ago leaves 30 minutes if the offer runs a day, as the
        // check below expects. The clock then reads 00 : 29 : 5x once a few seconds have passed.
        PrefsHelper.setSpecialOfferStartTime(System.currentTimeMillis() - dayMs + 30 * 60_000)
        val dialog = DialogSpecialOffer.newInstance().apply { show(activity.supportFragmentManager, "DialogPause") }
        idle()
        val view = dialog.requireView()
        assertTrue(view.findViewById<TextView>(R.id.tv_time).text.startsWith("00 : 29 : 5"))

        view.findViewById<View>(R.id.buttonPickOffer).performClick()
        idle()
        val logs = ShadowLog.getLogs().map { "${it.tag} ${it.msg}" }
        assertTrue(logs.any { it.startsWith("FirebaseAnalytics event special_offer_buy_btn") })
        assertTrue(logs.contains("BillingDataSource Purchase canceled"))
        // An unpaid answer must leave ads on and the dialog open.
        assertFalse(PrefsHelper.isAdsDisabled())
        assertTrue(dialog.isAdded)

        view.findViewById<View>(R.id.buttonNotNow).performClick()
        idle()
        assertFalse(dialog.isAdded)
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("event special_offer_close_btn") })
    }
}
