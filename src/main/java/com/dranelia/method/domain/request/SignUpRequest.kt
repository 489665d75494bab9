/*
 * Holds the details sent at sign-up; Gson maps each property to its annotated key, such as
 * referralCode to ref_code.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * All five fields are required non-null strings.
 */
data class SignUpRequest(
    @SerializedName("firstname")
    val firstName: String,
    @SerializedName("lastname")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("user_device_key")
    val userDeviceKey: String,
    @SerializedName("ref_code")
    val referralCode: String,
): BaseRequest()
