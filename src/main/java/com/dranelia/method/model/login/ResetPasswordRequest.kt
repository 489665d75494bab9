/*
 * Carries a password with the key and user login it applies to, serialized by Gson under the
 * annotated names.
 */
package com.dranelia.method.model.login

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
        @SerializedName("password")
        val password: String,
        @SerializedName("encryption")
        val encryption: String = "true",
        @SerializedName("device")
        val device: String = "android",
        @SerializedName("key")
        val key: String,
        @SerializedName("user_login")
        val userLogin: String
)
