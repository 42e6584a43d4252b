package de.dralelia.game2048.ui.specialoffer

import android.app.Application
import android.content.Context
import com.android.billingclient.api.BillingClient
import de.dralelia.game2048.billingRepository
import de.dralelia.game2048.helpers.PrefsHelper
import kotlinx.coroutines.flow.first
import kotlin.math.max

/**
 * The special offer runs once, for OFFER_DURATION_MS from its start, which PrefsHelper keeps.
 */
object SpecialOfferManager {

    private const val OFFER_DURATION_MS = 24 * 60 * 60 * 1000L

    /** What is left of the offer in milliseconds; 0 before it starts and once it is over. */
    fun getTimeLeft(): Long {
        val startTime = PrefsHelper.getSpecialOfferStartTime()
        return if (startTime == 0L) 0L else max(startTime + OFFER_DURATION_MS - System.currentTimeMillis(), 0L)
    }

    /** The offer was taken: its product, the removal of ads, is owned. */
    fun isOfferShown() = PrefsHelper.isAdsDisabled()

    fun isOfferActive() = PrefsHelper.getSpecialOfferStartTime() > 0L && getTimeLeft() > 0L

    /** The offer ran out. */
    fun isOfferCompleted() = PrefsHelper.getSpecialOfferStartTime() > 0L && getTimeLeft() == 0L

    /**
     * Starts the offer when billing, which sells it, is connected.
     */
    suspend fun shouldShowOffer(context: Context): Boolean {
        val billing = (context.applicationContext as Application).billingRepository
        if (billing.subscriptionStates.first() != BillingClient.BillingResponseCode.OK) {
            return false
        }
        PrefsHelper.setSpecialOfferStartTime(System.currentTimeMillis())
        return true
    }
}
