package rewards

/**
 * The daily reward as the dialog shows it: the streak's day (day, 1 for the first day) and
 * claimable, DailyRewardManager's claimed flag, which is true while today's reward is open.
 */
data class RewardInfo(val day: Int, val claimable: Boolean) {

    fun isClaimable() = claimable

    fun currentDay() = day
}
