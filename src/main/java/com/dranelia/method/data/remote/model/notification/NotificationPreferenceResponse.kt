/*
 * Gson body wrapping a nullable settings list of the model package's same-named type.
 */
package com.dranelia.method.data.remote.model.notification

import com.google.gson.annotations.SerializedName

data class NotificationPreferenceResponse (
    @SerializedName("settings") val settings: List<com.dranelia.method.model.NotificationPreferenceResponse>?
)
