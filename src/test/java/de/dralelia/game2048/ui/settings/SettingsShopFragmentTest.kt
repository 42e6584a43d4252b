/*
 * Opens settings straight on the shop, waits for its list to fill, then checks the rows, the
 * diamond footer and what tapping a row does. Product prices and purchase answers come from the
 * billing client on the test classpath, which answers unpaid unless answersPaid is set. Each test
 * therefore reads the balance from DiamondsRepository before a tap and compares it after the tap.
 */
package de.dralelia.game2048.ui.settings

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.layout.ResultItemBinding
import com.android.billingclient.api.BillingClient
import com.ironsource.mediationsdk.IronSource
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.diamonds.DiamondsRepository
import de.dralelia.game2048.ui.settings.shop.SettingsShopFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SettingsShopFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun openShop(): RecyclerView {
        val list = (openSettings(app, shop = true).screen() as SettingsShopFragment).viewBinding.shopList
        // Five children means the three packs, the ad removal row and the free diamonds row, and
        // the footer stays empty until the balance arrives. waitFor returns quietly when its 100
        // tries run out, so a list that never fills fails at the later checks instead.
        waitFor { list.childCount == 5 && footer(list).text.isNotEmpty() }
        return list
    }

    private fun row(list: RecyclerView, position: Int) =
        DataBindingUtil.getBinding<ResultItemBinding>(list.findViewHolderForAdapterPosition(position)!!.itemView)!!

    private fun footer(list: RecyclerView) = (list.parent as View).findViewById<TextView>(R.id.tvDiamonds)!!

    private fun diamonds() = runBlocking { DiamondsRepository.getDiamonds(app).first() }

    @Test
    fun theShopShowsBalanceAndPricedProductsAndABuyAnsweredUnpaidChangesNothing() {
        val list = openShop()
        val balance = diamonds()

        assertEquals(balance.toString(), footer(list).text.toString())
        assertEquals(listOf("300", "1000", "2500", "Remove ads", "Free diamonds"), (0..4).map { row(list, it).countText.text.toString() })
        assertEquals(listOf("$0.99", "$0.99", "$0.99", "$0.99", "+50"), (0..4).map { row(list, it).titleText.text.toString() })

        row(list, 0).titleText.performClick()
        row(list, 3).titleText.performClick()
        // A condition that never holds makes waitFor run all ten 100 ms steps of the looper. This
        // gives the posted USER_CANCELED answers time to arrive before the checks.
        waitFor(tries = 10) { false }

        assertNull(ShadowToast.getLatestToast())
        assertEquals(balance, diamonds())
        assertEquals(5, list.childCount)
    }

    @Test
    fun theFreeDiamondsRowPlaysTheVideoAndAddsTheReward() {
        val list = openShop()
        val balance = diamonds()

        row(list, 4).titleText.performClick()
        waitFor { footer(list).text.toString() == "${balance + 50}" }

        assertEquals(balance + 50, diamonds())
        assertEquals("${balance + 50}", footer(list).text.toString())

        // A video of another placement pays nothing here.
        IronSource.showRewardedVideo("another_placement")
        waitFor(tries = 10) { false }
        assertEquals(balance + 50, diamonds())
    }

    @Test
    fun aPaidDiamondPackAddsItsDiamonds() {
        val list = openShop()
        val balance = diamonds()
        // answersPaid lives in the stub's companion, so it outlives this test. It is switched back
        // in finally, so later tests still get unpaid answers even if the click throws.
        BillingClient.answersPaid = true
        try {
            row(list, 0).titleText.performClick()
            waitFor { footer(list).text.toString() == "${balance + 300}" }
        } finally {
            BillingClient.answersPaid = false
        }

        assertEquals(balance + 300, diamonds())
        assertEquals(app.getString(R.string.diamonds_reward_message, 300), ShadowToast.getTextOfLatestToast())
    }
}
