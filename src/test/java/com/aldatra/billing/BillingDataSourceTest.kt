/*
 * Runs the app's billing repository under Robolectric with a real activity. Before any purchase
 * the subscription state is 0. After a purchase of disable_ads is launched, its purchase state
 * stays false and the state LiveData holds a false event.
 */
package com.aldatra.billing

import android.app.Activity
import android.os.Looper
import app.ui.effects.ConfigEditEvent
import app.ui.effects.peekContent
import de.dralelia.game2048.billingRepository
import de.dralelia.game2048.stateLiveDataOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import de.dralelia.game2048.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class BillingDataSourceTest {

    @Test
    fun billingConnectsAndReportsNoPurchase() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Lets work posted during activity setup run before the repository is used.
        shadowOf(Looper.getMainLooper()).idle()
        val repository = app.billingRepository

        assertEquals(0, runBlocking { repository.subscriptionStates.first() })
        repository.launchPurchase(activity, "disable_ads")
        // Runs what the purchase launch posted to the main looper before the states are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(runBlocking { repository.getPurchaseState("disable_ads").first() })
        assertEquals(false, app.stateLiveDataOf<ConfigEditEvent<Boolean>>().value.peekContent())
    }
}
