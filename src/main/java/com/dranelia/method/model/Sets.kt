/*
 * Gson model for one exercise entry whose plan values arrive as strings. Its checks classify the
 * entry through ExerciseType on each call and validate only the fields that match that type.
 */
package com.dranelia.method.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.google.gson.annotations.SerializedName

data class Sets(
    @SerializedName("exercise_name") var exerciseName:String? = null,
    @SerializedName("exercise_id") var exercise_id: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("sets_index") var sets_index: String?,
    @SerializedName("sets_count") var sets_count: Int?,
    @SerializedName("sets") var sets: String? = null,
    @SerializedName("reps") var reps: String? = null,
    @SerializedName("rir") var rir: String? = null,
    @SerializedName("rest") var rest: String? = null,
    @SerializedName("exercise_type") val exerciseType: String? = null,
    @SerializedName("exercise_time") var exerciseTime: String? = null
){
    val isTimedExercise: Boolean get() = ExerciseType.from(exerciseType) == ExerciseType.TIME
    val isNormalExercise: Boolean get() = ExerciseType.from(exerciseType) == ExerciseType.STRENGTH

    /**
     * A STRENGTH entry lacks sets when sets is blank or when toIntOrNull with orZero gives 0, so
     * "0" counts as missing and "3" does not. A TIME entry never reports missing sets.
     */
    fun isMissingSet(): Boolean =
        (ExerciseType.from(exerciseType) == ExerciseType.STRENGTH && (sets.isNullOrBlank() || sets?.toIntOrNull().orZero() == 0))

    /**
     * Only a blank value counts as missing here, so reps "0" passes, unlike sets "0".
     */
    fun isMissingRep(): Boolean =
        (ExerciseType.from(exerciseType) == ExerciseType.STRENGTH && reps.isNullOrBlank())

    /**
     * This mirrors isMissingSet for TIME entries, so an exerciseTime of "0" counts as missing.
     */
    fun isMissingTime(): Boolean =
        (ExerciseType.from(exerciseType) == ExerciseType.TIME && (exerciseTime.isNullOrBlank() || exerciseTime?.toIntOrNull().orZero() == 0))
}
