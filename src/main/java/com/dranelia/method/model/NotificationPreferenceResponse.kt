/*
 * Gson-mapped notification preference whose Int value stays mutable after parsing.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class NotificationPreferenceResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("value") var value: Int?
)
