/*
 * Header block of the FAQ content parsed by Gson; image_mask fills imageMask and every field may
 * be null.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class HeaderContent(
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("image_mask")
    val imageMask: String?,
)
