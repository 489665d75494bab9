/*
 * Gson response model where @SerializedName ties each property to its JSON key, so a property can
 * be renamed without changing the key.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null.
 */
data class NotesAndHistory(
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("meta")
    var meta: Meta? = null,
    @SerializedName("data")
    var dataNotesAndHistory: ArrayList<DataNotesAndHistory>? = null,
    @SerializedName("success")
    var success: Int? = null
)
