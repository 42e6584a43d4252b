/*
 * Checks that the daily-reward and special-offer close events, which share a constant, still
 * serialize to their own ids.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class GameEventTest {

    @Test
    fun eventsSharingAConstantKeepTheirOwnNames() {
        assertEquals("daily_reward_close_btn", GameEvent.CloseDailyRewardEvent.serialize().id)
        assertEquals("special_offer_close_btn", GameEvent.CloseSpecialOfferEvent.serialize().id)
        assertEquals("daily_reward_close_btn", GameEvent.CloseDailyRewardEvent.serialize().id)
    }
}
