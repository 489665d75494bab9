/*
 * Carries one note text and its timestamp string, each defaulting to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class UserNotes(
    @SerializedName("note")
    val note: String? = null,
    @SerializedName("timestamp")
    val timeStamp: String? = null
)
