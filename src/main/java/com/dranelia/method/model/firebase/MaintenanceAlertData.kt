/*
 * Gson-parsed maintenance alert: title, message, three date strings and button labels.
 */
package com.dranelia.method.model.firebase

import com.google.gson.annotations.SerializedName

/**
 * Dates are kept as unparsed strings and every field defaults to null.
 */
data class MaintenanceAlertData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("replacement_date") val replacementDate: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("buttons") val buttons: List<String>? = null,
)
