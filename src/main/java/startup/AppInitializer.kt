package startup

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aldatra.remoteconfig.FeatureFlagManager
import kotlinx.coroutines.launch

/**
 * The app's start-up work once the application runs: the local debug config is loaded, so its
 * overrides reach GameSettings from the start.
 */
class AppInitializer(private val context: Context) {

    fun initialize() {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            FeatureFlagManager.getInstance().setDebugFlag(isDebug = false)
        }
    }

    companion object {
        fun init(application: Application) {
            AppInitializer(application).initialize()
        }
    }
}
