/*
 * Carries login credentials and a device key, with JSON names set by Gson annotations; callers
 * must give action, password, userDeviceKey and username.
 */
package com.dranelia.method.model.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
        @SerializedName("action")
        val action: String,
        @SerializedName("debug")
        val debug: String? = LOGIN_BYPASS,
        @SerializedName("device")
        val device: String = "android",
        @SerializedName("encryption")
        val encryption: String = "false",
        @SerializedName("password")
        val password: String,
        @SerializedName("user_device_key")
        val userDeviceKey: String,
        @SerializedName("username")
        val username: String
)
