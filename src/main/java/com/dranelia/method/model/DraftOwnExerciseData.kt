/*
 * Holds one exercise of a user-built draft workout as Gson-mapped fields, mostly strings. It uses
 * exerciseType to tell timed exercises from strength ones and to report which required field is
 * empty. Each check looks only at the field that matters for its own type. So a timed exercise is
 * never reported as missing sets or reps, and a strength exercise is never reported as missing
 * time.
 */
package com.dranelia.method.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.google.gson.annotations.SerializedName

data class DraftOwnExerciseData(
    @SerializedName("exercise_name")
    var exerciseName: String? = null,
    @SerializedName("exercise_id")
    var exerciseId: String?,

    @SerializedName("description")
    var description: String?,
    @SerializedName("sets_index")
    var setText: String?,
    @SerializedName("set_code")
    val setCode: String? = "1",

    @SerializedName("sets_count")
    var setsCount: Int?,

    @SerializedName("sets")
    var sets: String? = null,

    @SerializedName("reps")
    var reps: String? = null,
    @SerializedName("rir")
    var rir: String? = null,

    @SerializedName("rest")
    var rest: String? = null,
    @SerializedName("exercise_type")
    val exerciseType: String? = null,

    @SerializedName("exercise_time")
    var exerciseTime: String? = null
) {
    val isTimedExercise: Boolean
        get() = ExerciseType.from(this.exerciseType) == ExerciseType.TIME

    val isNormalExercise: Boolean
        get() = ExerciseType.from(this.exerciseType) == ExerciseType.STRENGTH

    /**
     * A strength exercise lacks sets when sets is null or blank, or when its toIntOrNull result
     * passed through orZero equals 0, as with "0".
     */
    fun isMissingSet(): Boolean {
        val isStrengthExercise = ExerciseType.from(this.exerciseType) == ExerciseType.STRENGTH
        return isStrengthExercise && (this.sets.isNullOrBlank() || this.sets?.toIntOrNull().orZero() == 0)
    }

    /**
     * Unlike sets, reps is never parsed, so any non-blank text such as "x" counts as present.
     */
    fun isMissingRep(): Boolean {
        val isStrengthExercise = ExerciseType.from(this.exerciseType) == ExerciseType.STRENGTH
        return isStrengthExercise && this.reps.isNullOrBlank()
    }

    /**
     * Works like isMissingSet, but for timed exercises and checking exerciseTime.
     */
    fun isMissingTime(): Boolean {
        val isTimeExercise = ExerciseType.from(this.exerciseType) == ExerciseType.TIME
        return isTimeExercise && (this.exerciseTime.isNullOrBlank() || this.exerciseTime?.toIntOrNull()
            .orZero() == 0)
    }
}
