/*
 * Checks how GameSettings reads FeatureFlagManager. Once loadConfig is collected on the main scope
 * and the main looper is idled, the remote defaults give no now mode, a rate interval of 5 and two
 * initial boosters. After a local override of now_mode, both now mode and the shop read true. A
 * forced local reload at the end drops the override for later tests.
 */
package de.dralelia.game2048.helpers

import android.os.Looper
import com.aldatra.remoteconfig.FeatureFlagManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import de.dralelia.game2048.AppTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class GameSettingsTest {

    @Test
    fun remoteDefaultsHoldUntilALocalOverrideChangesAFlag() {
        val flags = FeatureFlagManager.getInstance()
        flags.loadConfig(isDebug = false).launchIn(MainScope())
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(GameSettings.isNowMode())
        assertEquals(5L, GameSettings.getRateDialogInterval())
        assertEquals(2, GameSettings.getInitialBoosters().size)

        // The sync runs before the override, and both block on the IO dispatcher, so the override
        // is in place before the asserts read it.
        runBlocking(Dispatchers.IO) {
            flags.syncLocalConfig(forceReload = false)
            flags.setConfigOverride("now_mode", "true")
        }
        assertTrue(GameSettings.isNowMode())
        assertTrue(GameSettings.isShopEnabled())
        // The overrides outlive the test's application: the next tests start without them.
        runBlocking(Dispatchers.IO) { flags.syncLocalConfig(forceReload = true) }
    }
}
