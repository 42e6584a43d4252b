package reward

/**
 * The diamonds each day of the streak gives; day 5 and every day after it give the fifth amount.
 */
object DayRewardAmounts {

    private val amounts = intArrayOf(10, 20, 30, 40, 50)

    fun amountForDay(day: Int): Int = amounts[day.coerceIn(1, amounts.size) - 1]
}
