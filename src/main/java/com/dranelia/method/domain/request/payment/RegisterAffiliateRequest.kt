/*
 * Carries only the auth key, sent under auth_key, to register an affiliate.
 */
package com.dranelia.method.domain.request.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class RegisterAffiliateRequest(
    @SerializedName("auth_key") val authKey: String,
): BaseRequest()
