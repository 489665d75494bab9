/*
 * Open Gson request model whose "device" key defaults to "android" for any subclass.
 */
package com.dranelia.method.data.remote.model

import com.google.gson.annotations.SerializedName

open class RequestBody(
    @SerializedName("device")
    val device: String = "android"
)
