/*
 * Request carrying only an auth key, which Gson serializes under the JSON name auth_key, on top of
 * BaseRequest.
 */
package com.dranelia.method.data.remote.model.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

class GetAffiliateTermsOfUseRequest(
    @SerializedName("auth_key")
    val authKey: String
) : BaseRequest()
