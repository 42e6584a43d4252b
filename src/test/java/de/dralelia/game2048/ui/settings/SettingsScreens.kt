package de.dralelia.game2048.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.aldatra.remoteconfig.FeatureFlagManager
import de.dralelia.game2048.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Opens settings as Home does (after the splash has loaded remote config), or on the shop as Magic
 * 2048 does; returns the host activity.
 */
fun openSettings(context: Context, shop: Boolean = false): SettingsHostActivity {
    FeatureFlagManager.getInstance().loadConfig(isDebug = false).launchIn(MainScope())
    shadowOf(Looper.getMainLooper()).idle()
    val intent = Intent(context, SettingsHostActivity::class.java).putExtra(SettingsHostActivity.EXTRA_LAUNCH_SHOP, shop)
    return Robolectric.buildActivity(SettingsHostActivity::class.java, intent).setup().get()
}

/** The screen the host shows now. */
fun SettingsHostActivity.screen(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

/** Runs the main looper (and its clock) until the condition holds, letting background work finish. */
fun waitFor(tries: Int = 100, condition: () -> Boolean) {
    repeat(tries) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}
