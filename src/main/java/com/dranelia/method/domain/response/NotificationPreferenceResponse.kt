/*
 * Wraps the settings array in a nullable list of the model package's
 * NotificationPreferenceResponse, a different class with this same name.
 */
package com.dranelia.method.domain.response

import com.google.gson.annotations.SerializedName

data class NotificationPreferenceResponse(
    @SerializedName("settings")
    val settings: List<com.dranelia.method.model.NotificationPreferenceResponse>?
)
