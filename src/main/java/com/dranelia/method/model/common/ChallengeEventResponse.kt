/*
 * Describes a challenge event decoded by Gson, nesting the register period, challenge period and
 * rolling objects from the same JSON.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their keys: forum_id fills challengeForumId and link_payment
 * fills registerLink; programId here is an Int, unlike the String programId of the announcement
 * and rolling models.
 */
data class ChallengeEventResponse(
    @SerializedName("type")
    val type: String?,
    @SerializedName("minimum_version")
    val minimumVersion: Int?,
    @SerializedName("forum_id")
    val challengeForumId: Int?,
    @SerializedName("link_payment")
    val registerLink: String?,
    @SerializedName("forum_post_button_caption")
    val forumPostButtonCaption: String?,
    @SerializedName("program_id")
    val programId: Int?,
    @SerializedName("phase_id")
    val phaseId: Int?,
    @SerializedName("program_name")
    val programName: String?,
    @SerializedName("register_period")
    val registerPeriod: ChallengeRegisterPeriodResponse?,
    @SerializedName("challenge_period")
    val challengePeriod: ChallengePeriodResponse?,
    @SerializedName("challenge_rolling")
    val challengeRolling: ChallengeRollingResponse? = null
)
