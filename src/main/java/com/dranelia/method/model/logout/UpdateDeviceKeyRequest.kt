/*
 * Carries a user device key with the device type, which defaults to "android".
 */
package com.dranelia.method.model.logout

import com.google.gson.annotations.SerializedName

data class UpdateDeviceKeyRequest(
        @SerializedName("device")
        val device: String = "android",
        @SerializedName("user_device_key")
        val userDeviceKey: String
)
