/*
 * Request body holding one auth key, sent by Gson as auth_key, extending BaseRequest.
 */
package com.dranelia.method.data.remote.model.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class RegisterAffiliateRequest(
    @SerializedName("auth_key")
    val authKey: String
): BaseRequest()
