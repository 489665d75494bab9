/*
 * Holds per-user activity flags and counters, with defaults so an empty instance can be built;
 * equality and hashing both use all seven properties.
 */
package com.dranelia.method.model.user

data class UserActivityLogData(
    val userEmail: String = "",
    val shownSubscription: Boolean = false,
    val switchedExerciseCount: Int = 0,
    val referralCode: String = "",
    val isRewardsScreenOpened: Boolean = false,
    val isOpenedChallengeForum: Boolean = false,
    val shownRollingChallengeDialog: Boolean? = null,
) {

    /**
     * Equal only when every one of the seven properties matches; a null
     * shownRollingChallengeDialog does not equal false.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is UserActivityLogData) return false
        return userEmail == other.userEmail &&
            shownSubscription == other.shownSubscription &&
            switchedExerciseCount == other.switchedExerciseCount &&
            referralCode == other.referralCode &&
            isRewardsScreenOpened == other.isRewardsScreenOpened &&
            isOpenedChallengeForum == other.isOpenedChallengeForum &&
            shownRollingChallengeDialog == other.shownRollingChallengeDialog
    }

    override fun hashCode(): Int {
        // Hashes a list of the same seven values that equals compares, so equal instances get
        // equal hash codes.
        return listOf(
            userEmail, shownSubscription, switchedExerciseCount, referralCode,
            isRewardsScreenOpened, isOpenedChallengeForum, shownRollingChallengeDialog
        ).hashCode()
    }

}
