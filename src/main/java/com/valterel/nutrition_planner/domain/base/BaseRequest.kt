/*
 * Base class for request bodies that Gson serializes with a "device" field, defaulting to
 * "android".
 */
package com.valterel.nutrition_planner.domain.base

import com.google.gson.annotations.SerializedName

open class BaseRequest(
    @SerializedName("device")
    val device: String = "android",
)
