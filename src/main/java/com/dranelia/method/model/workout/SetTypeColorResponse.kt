/*
 * Holds a set type's light and dark color strings from json.
 */
package com.dranelia.method.model.workout

import com.google.gson.annotations.SerializedName

data class SetTypeColorResponse(
    @SerializedName("light")
    val light: String?,
    @SerializedName("dark")
    val dark: String?
)
