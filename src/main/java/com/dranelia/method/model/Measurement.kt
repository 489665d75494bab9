/*
 * One named body measurement with its numeric value and unit, parsed by Gson.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Measurement(
    @SerializedName("value") val value: Float?,
    @SerializedName("unit") val unit: String?,
    @SerializedName("name") val name: String?
)
