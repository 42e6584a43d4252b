/*
 * Drives the local debug config screen under Robolectric. The screen must list every flag from the
 * bundled raw config, find one by search, toggle a boolean, and edit numeric and list values
 * through a dialog, with each change reaching GameSettings. Clearing the config singletons and
 * rerunning AppInitializer imitates a restart, after which the stored overrides must return. Apply
 * then restores the bundled values. Checks go through await because the changes land
 * asynchronously.
 */
package com.aldatra.remoteconfig.localdebugconfig.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.recyclerview.widget.RecyclerView
import app.config.LocalDebugConfigParser
import com.aldatra.remoteconfig.FeatureFlagManager
import com.aldatra.remoteconfig.R
import com.aldatra.remoteconfig.localdebugconfig.data.LocalDebugConfigManager
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.helpers.GameSettings
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import startup.AppInitializer

@RunWith(AppTestRunner::class)
class LocalDebugConfigActivityTest {

    @Test
    fun flagsAreListedSearchedAndOverriddenUntilAReset() {
        // The splash loads remote config before any screen opens.
        FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
        // The block returns the now_mode switch state seen before the toggle; use destroys the
        // activity when the block ends.
        val nowMode = Robolectric.buildActivity(LocalDebugConfigActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val bundled = activity.resources.openRawResource(R.raw.remote_config_local).reader().readText()
                .let(LocalDebugConfigParser::parseConfig)
            // The list is complete once the adapter holds as many rows as the parsed raw config
            // has items.
            await { list(activity).adapter!!.itemCount.takeIf { it == bundled.items.size } }

            val wasOn = switchOf(search(activity, "now_mode")).isChecked
            search(activity, "now_mode").performClick()
            await { GameSettings.isNowMode().takeIf { it != wasOn } }
            // Both the stored setting and the redrawn switch must flip.
            await { switchOf(search(activity, "now_mode")).isChecked.takeIf { it != wasOn } }

            val number = search(activity, "game_limit")
            assertTrue(number.texts().contains("2048"))
            number.performClick()
            // Empty and non-numeric input leave the dialog open with a toast; 4096 closes it.
            assertEquals("You should enter the value!", enter("", stays = true))
            assertEquals("Entered right value!", enter("12x", stays = true))
            enter("4096", stays = false)
            search(activity, "purchased_products").performClick()
            // The list value is entered as JSON text.
            enter("[\"remove_ads\"]", stays = false)
            await { GameSettings.getGameLimit().takeIf { it == 4096L } }
            await { GameSettings.purchasedProducts().takeIf { it == listOf("remove_ads") } }
            wasOn
        }

        // A restart: a new process has none of the config singletons, only the stored config.
        FeatureFlagManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Clearing both singletons makes the next access build them anew, so the values checked
        // below come from storage, not memory.
        LocalDebugConfigManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        AppInitializer.init(RuntimeEnvironment.getApplication())
        await { GameSettings.getGameLimit().takeIf { it == 4096L } }
        // nowMode is the state before the toggle, so the stored override is its opposite.
        assertEquals(!nowMode, GameSettings.isNowMode())

        Robolectric.buildActivity(LocalDebugConfigActivity::class.java).setup().use { controller ->
            controller.get().findViewById<View>(R.id.applyButton)!!.performClick()
            await { GameSettings.getGameLimit().takeIf { it == 2048L } }
        }
        assertEquals(false, GameSettings.isNowMode())
        assertEquals(emptyList<String>(), GameSettings.purchasedProducts())
    }

    private fun list(activity: LocalDebugConfigActivity) =
        activity.findViewById<ViewGroup>(R.id.rootLayout)!!.children.filterIsInstance<RecyclerView>().single()

    /** Types the flag's name into the search field and gives its row, once it is the only one. */
    private fun search(activity: LocalDebugConfigActivity, name: String): ViewGroup {
        activity.findViewById<EditText>(R.id.editText)!!.setText(name)
        // Waits until the filter leaves a single row that shows the name.
        return await { list(activity).children.singleOrNull()?.takeIf { name in it.texts() } as ViewGroup? }
    }

    /** Enters a value into the open edit dialog and taps OK; gives the toast shown. */
    private fun enter(value: String, stays: Boolean): String? {
        // Lets the dialog opened by the row click appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (dialog.window!!.decorView as ViewGroup).descendants.filterIsInstance<EditText>().single().setText(value)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // stays says whether the value is refused; an accepted value closes the dialog.
        assertEquals(stays, dialog.isShowing)
        return ShadowToast.getTextOfLatestToast()
    }

    private fun switchOf(row: ViewGroup) = row.descendants.filterIsInstance<SwitchCompat>().single()

    private fun View.texts() = (this as ViewGroup).descendants.filterIsInstance<TextView>().map { it.text.toString() }.toList()

    private fun <T : Any> await(value: () -> T?): T {
        repeat(200) {
            // Each round advances looper time by 20 ms for posted work and sleeps 10 ms for work
            // on other threads; after 200 rounds with no value the helper fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
