/*
 * Data class request holding an auth key, written by Gson as auth_key, so equality and copy work
 * by value.
 */
package com.dranelia.method.data.remote.model.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetReferralStatisticRequest(
    @SerializedName("auth_key")
    val authKey: String
) : BaseRequest()
