/*
 * Hosts the settings navigation graph in a full-screen activity and can start that graph at the
 * shop screen. Callers use start or startWithShop, and the latter sets a boolean extra that
 * onCreate reads to pick the start destination. In both branches the intent extras are passed on
 * as the graph's start arguments.
 */
package de.dralelia.game2048.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import de.dralelia.game2048.R
import de.dralelia.game2048.abstracts.FullScreenActivity

class SettingsHostActivity : FullScreenActivity() {

    companion object {

        /**
         * Key for the boolean extra. A missing key reads as false.
         */
        const val EXTRA_LAUNCH_SHOP = "launch_shop"

        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsHostActivity::class.java))
        }

        fun startWithShop(context: Context) {
            val intent = Intent(context, SettingsHostActivity::class.java)
            intent.putExtra(EXTRA_LAUNCH_SHOP, true)
            context.startActivity(intent)
        }
    }

    override val layoutId: Int  = R.layout.activity_host

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast expects activity_host to contain a NavHostFragment with id nav_host and throws
        // if it does not.
        val host = supportFragmentManager
                .findFragmentById(R.id.nav_host) as NavHostFragment

        // The comparison with true is needed because the chain is nullable. Missing extras or a
        // missing key fall to the else branch.
        if (intent?.extras?.getBoolean(EXTRA_LAUNCH_SHOP) == true) {
            // The graph is inflated by hand so its start destination can be changed before it is
            // set. Setting it by id would keep the start destination from the XML.
            host.navController.navInflater.inflate(R.navigation.nav_settings).run {
                setStartDestination(R.id.shop_dest)
                host.navController.setGraph(this, intent.extras)
            }
        } else {
            host.navController.setGraph(R.navigation.nav_settings, intent.extras)
        }
    }
}
