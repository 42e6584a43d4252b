/*
 * Checks that the application built from the manifest under AppTestRunner finishes its onCreate
 * and that its analytics reach the log. The first test reads billingRepository and round-trips a
 * booster count through BoosterPrefs. The second sends the serialized splash action through
 * AnalyticsProvider's tracker and looks for it among the messages ShadowLog keeps for the
 * FirebaseAnalytics tag.
 */
package de.dralelia.game2048

import analytics.AnalyticsProvider
import app.analytics.ActionEvent
import app.booster.BoosterPrefs
import com.aldatra.core.view.booster.BoosterViewType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(AppTestRunner::class)
class DraleLiaApplicationTest {

    @Test
    fun theApplicationFromTheManifestStartsItsServices() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is DraleLiaApplication)
        // onCreate ran to the end: billing is wired, the initializers set up prefs and boosters.
        app.billingRepository
        BoosterPrefs.setCount(2, BoosterViewType.Back)
        assertEquals(2, BoosterPrefs.getCount(BoosterViewType.Back))
    }

    @Test
    fun anEventSentThroughTheTrackerReachesTheAnalyticsLog() {
        // The !! throws if getTracker returns null, so a tracker that was never set up fails the
        // test here.
        AnalyticsProvider.getTracker()!!.track(ActionEvent.StartSplashAction.serialize())

        val logged = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // The logged messages form the failure text, so a miss shows what was logged instead.
        assertTrue(logged.toString(), logged.any { it.startsWith("event splash_start") })
    }
}
