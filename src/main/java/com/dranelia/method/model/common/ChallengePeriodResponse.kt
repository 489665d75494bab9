/*
 * Challenge period nested in ChallengeEventResponse, with a title, start and end highlight texts,
 * and dates kept as unparsed strings.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class ChallengePeriodResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("highlight_start")
    val highlightStart: String?,
    @SerializedName("highlight_end")
    val highlightEnd: String?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("end_date")
    val endDate: String?
)
