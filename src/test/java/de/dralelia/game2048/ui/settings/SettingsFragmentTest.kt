/*
 * Robolectric tests for the settings list. They check the row titles and price, that both switches
 * store and apply their values, that an unpaid remove-ads tap changes nothing, and which intents
 * share and the two links start. list waits for eight laid-out rows before any row is read. row
 * and titles then read children by index, so they depend on each row's child order.
 */
package de.dralelia.game2048.ui.settings

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.helpers.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class SettingsFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun SettingsHostActivity.list(): RecyclerView =
        (screen() as SettingsFragment).viewBinding.recyclerItems.also { list -> waitFor { list.childCount == 8 } }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup

    /**
     * childCount counts attached rows, which is eight here. Each title is the row's second child.
     */
    private fun RecyclerView.titles() = (0 until childCount).map { (row(it).getChildAt(1) as TextView).text.toString() }

    @Test
    fun theListShowsItsRowsAndTheSwitchesPersistAndApply() {
        val activity = openSettings(app)
        val list = activity.list()

        assertEquals(
            listOf("Tiles with shadow", "Dark mode", "Language", "Remove ads", "Shop", "Share the game", "Privacy policy", "Terms and conditions"),
            list.titles(),
        )
        // The fourth child of the remove-ads row shows its price.
        assertEquals("$0.99", (list.row(3).getChildAt(3) as TextView).text.toString())

        list.row(0).performClick()
        waitFor { !(list.row(0).getChildAt(2) as SwitchCompat).isChecked }
        // The default passed is true, so false can only come from a stored value.
        assertFalse(PrefsHelper.getBoolean("is_tiles_with_shadow_selected", true))

        list.row(1).performClick()
        // A condition that never becomes true, used only as a wait of ten tries for the click's
        // work to finish.
        waitFor(tries = 10) { false }
        assertTrue(PrefsHelper.isNightMode())
        // The tap stores night mode and sets AppCompat's default night mode to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun removeAdsIsAnsweredUnpaidAndShareAndTheLinksStartTheirIntents() {
        val activity = openSettings(app)
        val list = activity.list()

        list.row(3).performClick()
        waitFor(tries = 10) { false }
        assertNull(ShadowToast.getLatestToast())
        assertFalse(PrefsHelper.isAdsDisabled())
        // An unpaid tap shows no toast, leaves ads enabled and keeps the row's title.
        assertEquals("Remove ads", list.titles()[3])

        list.row(5).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share starts a chooser. The text travels in the extra text of the intent wrapped inside
        // it.
        val sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(sent, sent.contains("play.google.com/store/apps/details?id=de.dralelia.game2048"))

        list.row(6).performClick()
        list.row(7).performClick()
        // Privacy and terms are clicked in that order. Each start is read once, and both are
        // ACTION_VIEW intents with the same address.
        repeat(2) {
            val link = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals("https://developer.example/?page_id=1472", link.dataString)
        }
    }
}
