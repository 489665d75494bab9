/*
 * Sign-up payload made of five non-null strings, which Gson writes under server keys such as
 * firstname, user_device_key and ref_code, not the Kotlin property names.
 */
package com.dranelia.method.data.remote.model.authentication

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    @SerializedName("firstname") val firstName: String,
    @SerializedName("lastname") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("user_device_key") val userDeviceKey: String,
    @SerializedName("ref_code") val referralCode: String,
) : BaseRequest()
