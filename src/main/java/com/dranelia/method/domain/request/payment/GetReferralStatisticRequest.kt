/*
 * Carries only the auth key, sent under auth_key, for a referral statistics request.
 */
package com.dranelia.method.domain.request.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class GetReferralStatisticRequest(
    @SerializedName("auth_key") val authKey: String
): BaseRequest()
