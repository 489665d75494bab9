/*
 * One workout category that Gson reads from the server as an id, a name and a cover.
 */
package com.dranelia.method.data.remote.model.workout

import com.google.gson.annotations.SerializedName

data class WorkoutCategoryResponse(
  @SerializedName("id")
  val id: Int?,
  @SerializedName("name")
  val name: String?,
  @SerializedName("cover")
  val cover: String?
)
