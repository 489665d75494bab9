/*
 * Describes a challenge event in which every property has a default, so it can be built without
 * arguments and both nested period objects start as default instances.
 */
package com.dranelia.method.domain.config

data class ChallengeEventData(
    val type: ChallengeType = ChallengeType.NORMAL,
    val challengeForumId: Int = -1,
    val minimumVersion: Int = 0,
    val registerLink: String = "",
    val forumPostButtonCaption: String = "",
    val programId: Int? = null,
    val phaseId: Int? = null,
    val programName: String = "",
    val registerPeriod: ChallengeRegisterPeriodData = ChallengeRegisterPeriodData(),
    val challengePeriod: ChallengePeriodData = ChallengePeriodData()
)
