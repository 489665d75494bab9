/*
 * Mutable Gson model of a badge, where JSON keys absent from the payload stay null. It implements
 * Serializable so whole instances can pass through Java serialization.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Badge(
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("progress") var progress: Float? = null,
    @SerializedName("image") var image: String? = null
): Serializable
