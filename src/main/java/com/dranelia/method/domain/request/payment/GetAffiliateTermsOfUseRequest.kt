/*
 * A plain class, not a data class, holding one auth key sent under auth_key.
 */
package com.dranelia.method.domain.request.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

class GetAffiliateTermsOfUseRequest(
    @SerializedName("auth_key") val authKey: String
): BaseRequest()
