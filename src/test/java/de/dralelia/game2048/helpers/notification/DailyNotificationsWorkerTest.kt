/*
 * Checks that the application's start enqueues the unique work named by
 * AppInitializer.DAILY_WORK_NAME, and that the work is not yet finished. It then checks that one
 * run of DailyNotificationsWorker succeeds and logs both reactivation and app_open events.
 * AppTestRunner clears WorkManager's static instances, so getInstance here serves this test's
 * application.
 */
package de.dralelia.game2048.helpers.notification

import android.os.Looper
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.dralelia.game2048.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import startup.AppInitializer

@RunWith(AppTestRunner::class)
class DailyNotificationsWorkerTest {

    @Test
    fun theStartSchedulesTheDailyWorkAndARunSendsTheReactivationEvents() {
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val daily = workManager.getWorkInfosForUniqueWork(AppInitializer.DAILY_WORK_NAME).get().single()
        assertFalse(daily.state.isFinished)

        val request = OneTimeWorkRequestBuilder<DailyNotificationsWorker>().build()
        workManager.enqueue(request)
        fun state() = workManager.getWorkInfoById(request.id).get().state
        // Polls up to 200 times, sleeping about 10 ms between rounds and idling the main looper
        // while the work is unfinished; once it has finished, the remaining rounds only read the
        // state. If the work never finishes, the SUCCEEDED assert fails.
        repeat(200) {
            if (!state().isFinished) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state())
        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        assertTrue(logged.toString(), logged.any { it.startsWith("event reactivation") })
        assertTrue(logged.toString(), logged.any { it.startsWith("event app_open") })
    }
}
