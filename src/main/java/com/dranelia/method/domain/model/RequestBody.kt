/*
 * Gson request body whose "device" JSON field defaults to "android".
 */
package com.dranelia.method.domain.model

import com.google.gson.annotations.SerializedName

class RequestBody(
    @SerializedName("device")
    val device: String = "android"
)
