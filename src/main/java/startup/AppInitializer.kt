package startup

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.aldatra.remoteconfig.FeatureFlagManager
import de.dralelia.game2048.helpers.notification.DailyNotificationsWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * The app's start-up work once the application runs: the local debug config is loaded, so its
 * overrides reach GameSettings from the start, and the daily worker is scheduled, once a day;
 * an existing schedule is kept.
 */
class AppInitializer(private val context: Context) {

    fun initialize() {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            FeatureFlagManager.getInstance().syncLocalConfig(forceReload = false)
        }
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            DAILY_WORK_NAME,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<DailyNotificationsWorker>(1, TimeUnit.DAYS).build(),
        )
    }

    companion object {
        const val DAILY_WORK_NAME = "daily_notifications"

        fun init(application: Application) {
            AppInitializer(application).initialize()
        }
    }
}
