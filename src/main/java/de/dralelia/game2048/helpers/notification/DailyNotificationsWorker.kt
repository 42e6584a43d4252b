/*
 * A WorkManager job that logs its run, sends two analytics events and always reports success, so
 * WorkManager never retries it as failed.
 */
package de.dralelia.game2048.helpers.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger
import kotlinx.coroutines.FlowPreview
import analytics.AnalyticsProvider
import app.analytics.ActionEvent
import app.util.AnalyticsEventSource

@FlowPreview
class DailyNotificationsWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Logger.tag("LocalNotificationsWork").log("doWork")
        // When getTracker returns null, the reactivation event is skipped without error, and the
        // start event below is still sent.
        AnalyticsProvider.getTracker()?.track(ActionEvent.ReactivationAction.serialize())
        AnalyticsEventSource.sendStartEvent(applicationContext)
        return Result.success()
    }

}
