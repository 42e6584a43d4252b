package app.ui.effects

import java.util.Calendar

/**
 * The daily reward's calendar: a day starts at local midnight. The time is read from clock, so a
 * test can move it.
 */
object TimeSource {

    var clock: () -> Long = System::currentTimeMillis

    /** The start of today in epoch milliseconds: the same value all day long. */
    fun now(): Long = startOfDay(0)

    /** The start of tomorrow, when the next reward opens. */
    fun nextReset(): Long = startOfDay(1)

    private fun startOfDay(daysFromToday: Int): Long = Calendar.getInstance().run {
        timeInMillis = clock()
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.DAY_OF_YEAR, daysFromToday)
        timeInMillis
    }
}
