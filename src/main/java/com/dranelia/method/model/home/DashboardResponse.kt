/*
 * Carries the has_notification value from JSON as a nullable Int.
 */
package com.dranelia.method.model.home

import com.google.gson.annotations.SerializedName

data class DashboardResponse(
    @SerializedName(value = "has_notification")
    val hasNotification: Int?
)
