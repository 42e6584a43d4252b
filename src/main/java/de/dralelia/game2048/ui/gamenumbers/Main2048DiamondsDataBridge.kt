/*
 * Each call runs one suspending DiamondsRepository operation to completion on the calling thread
 * through runBlocking, so the caller waits until storage answers.
 */
package de.dralelia.game2048.ui.gamenumbers

import android.content.Context
import de.dralelia.game2048.diamonds.DiamondsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Blocking facade over [DiamondsRepository] for callers that are not running in a coroutine.
 */
internal object Main2048DiamondsDataBridge {

    fun addDiamonds(context: Context, amount: Int) {
        runBlocking { DiamondsRepository.addDiamonds(context, amount) }
    }

    fun getDiamonds(context: Context): Int {
        // first() takes only the current count from the flow and stops collecting, so the call
        // returns instead of waiting for later updates.
        return runBlocking { DiamondsRepository.getDiamonds(context).first() }
    }

    fun spendDiamonds(context: Context, amount: Int) {
        runBlocking { DiamondsRepository.removeDiamonds(context, amount) }
    }
}
