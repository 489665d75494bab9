/*
 * Holds one workout read through Gson, whose identity rests only on workoutId. Equality compares
 * trimmed ids, and hashing uses the raw id. isMyWorkout checks authorship against a user id that
 * the caller passes in.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class GeneralWorkout(

    @SerializedName(value = "workout_id")
    var workoutId: String?,
    @SerializedName(value = "workout_name")
    var workoutName: String? = null,
    @SerializedName(value = "workout_description")
    var workoutDescription: String? = null,
    @SerializedName(value = "title_description")
    var titleDescription: String? = null,
    @SerializedName(value = "author_id")
    var authorId: Int? = null,
    @SerializedName(value = "own_workout")
    var isOwnWorkout: Boolean? = null,
    @SerializedName(value = "cover")
    var cover: String? = null,
    @SerializedName(value = "tags")
    var tags: MutableList<String>? = null,
    @SerializedName(value = "week")
    val weekIndexes: List<Int>? = null,

    ) {
    /**
     * Returns false whenever authorId is null, so a null userId never matches. For example,
     * authorId 7 with userId 7 gives true.
     */
    fun isMyWorkout(userId:Int?):Boolean{
        return  (authorId != null && authorId == userId)
    }

    override fun equals(other: Any?): Boolean {
        if(other == null || other !is GeneralWorkout)
            return false
        val otherId = other.workoutId
        // An id that is null or blank on the other side makes the result false, so a workout
        // without an id is unequal even to itself.
        if (otherId.isNullOrBlank())
            return false
        // Trimming makes " w1 " equal to "w1".
        return (workoutId?.trim() == otherId.trim())
    }

    override fun hashCode(): Int {
        return workoutId?.hashCode()?: 0
    }

    override fun toString(): String {
        return "GeneralWorkout(workoutId=$workoutId, workoutName=$workoutName, workoutDescription=$workoutDescription, titleDescription=$titleDescription, authorId=$authorId, isOwnWorkout=$isOwnWorkout, cover=$cover, tags=$tags, weekIndexes=$weekIndexes)"
    }

}
