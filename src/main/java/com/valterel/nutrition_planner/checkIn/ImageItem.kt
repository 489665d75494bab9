/*
 * A Parcelable photo or video attachment mapped to the given JSON keys. Previews use videoUrl when
 * it isn't blank and url otherwise.
 */
package com.valterel.nutrition_planner.checkIn

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageItem(
  @SerializedName("url") val url: String? = null,
  @SerializedName("date") val date: String? = null,
  @SerializedName("width") val width: Int? = null,
  @SerializedName("height") val height: Int? = null,
  @SerializedName("video_url") val videoUrl: String? = null,
) : Parcelable
