package rewards

/**
 * The daily reward as the dialog shows it: the streak's day (rewardLocally, 1 for the first day)
 * and claimed, DailyRewardManager's claimed flag, which is true while today's reward is open.
 */
data class RewardInfo(val rewardLocally: Int, val claimed: Boolean) {

    fun isClaimable() = claimed

    fun currentDay() = rewardLocally
}
