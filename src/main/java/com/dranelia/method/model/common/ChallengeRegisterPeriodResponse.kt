/*
 * Registration period nested in ChallengeEventResponse; its single register_date is held as an
 * unparsed, nullable string.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class ChallengeRegisterPeriodResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("highlight")
    val highlight: String?,
    @SerializedName("register_date")
    val registerDate: String?
)
