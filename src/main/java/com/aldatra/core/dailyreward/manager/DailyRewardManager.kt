/*
 * Tracks a daily reward: whether a claim is available, the consecutive-day streak, and a countdown
 * to the next reset, all kept in a repository's stored flows. One shared manager is created
 * lazily. Collecting the claimable flow can also reset the streak to 1, and claiming stores the
 * current time and adds one to the streak.
 */
package com.aldatra.core.dailyreward.manager

import android.content.Context
import app.ui.effects.TimeSource
import com.aldatra.core.dailyreward.data.DailyRewardRepository
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class DailyRewardManager(private val repository: DailyRewardRepository) {
    companion object {
        @Volatile
        private var INSTANCE: DailyRewardManager? = null

        fun getInstance(
            context: Context,
        ): DailyRewardManager {
            // The volatile read skips locking once the manager exists, and the second check inside
            // the lock stops two threads from each creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DailyRewardManager(
                    DailyRewardRepository.getInstance(context),
                ).also { INSTANCE = it }

            }
        }
    }

    fun getClaimableFlow(): Flow<Boolean> = repository.lastClaimTimestamp.map { lastClaimTimestamp ->
        val currentTimestamp = TimeSource.now()
        val claimable = lastClaimTimestamp != currentTimestamp
        // Reads the stored value again instead of using the value just mapped.
        val lastClaim = repository.lastClaimTimestamp.first()
        // The streak starts over after 48 hours without a claim or when the last claim lies in the future
        if ((currentTimestamp - lastClaim >= 48 * 60 * 60 * 1000L && lastClaim > 0L) || lastClaim > currentTimestamp) {
            repository.setDaysInRow(1)
        }
        claimable
    }

    fun getRewardStateFlow(): Flow<Int> = repository.daysInRow

    suspend fun claimDailyRewardToday() {
        val currentTimestamp = TimeSource.now()
        // The streak is read before either write, so it counts up from the stored value.
        val daysInRow = repository.daysInRow.first() + 1
        repository.setLastClaimTimestamp(currentTimestamp)
        repository.setDaysInRow(daysInRow)
    }

    fun getDurationFlow(repeatDelay: Long) = flow {
        var startTime = TimeSource.nextReset() - System.currentTimeMillis()

        // For example, 2,500 ms left with a 1,000 ms delay gives two passes that emit 1,500 and
        // then 500. Less than one delay left still gives one pass, which emits 0.
        val interval = max(startTime / repeatDelay, 1L).toInt()

        for (i in 0 until interval) {
            startTime -= repeatDelay
            if (startTime > 0) {
                emit(startTime)
                delay(repeatDelay)
            } else {
                emit(0L)
            }
        }
    }
}
