/*
 * Gson-mapped draft of a user-built workout: a name, two cover references, sets and integer set
 * counts, all mutable and nullable.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class OwnExerciseDraft(
    @SerializedName("workout_name")
    var workoutName: String?,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("cover_uri")
    var coverUri: String? = null,
    @SerializedName("sets")
    var sets: ArrayList<Sets>? = null,
    @SerializedName("setsCountList")
    var setsCountList: ArrayList<Int>? = null
)
