/*
 * Holds one workout exercise as Gson reads and writes it, with optional nested sub-exercises and
 * strength, timed, cardio and mark-complete set lists. Getters turn the raw, mostly nullable
 * string fields into display strings, the exercise kind, a thumbnail and cardio totals.
 * toExerciseDataMap builds the outgoing map and recurses into sub-exercises without the root-only
 * keys. isComplete decides completion from the set lists. setCustomExerciseData sets the flags
 * that isJustAddedOnLocal and isExerciseCustom later read back.
 */
package com.dranelia.method.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable or has a default, so Gson can leave any key absent. The data-class
 * equals compares all fields, whereas isSameAs checks only four.
 */
@Serializable
data class Exercise(
    @SerializedName("exercise_id") val exerciseId: Int? = null,
    @SerializedName("origin_exercise_id") val originExerciseId: Int? = null,
    @SerializedName("exercise_name") val exerciseName: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("reps") val reps: String? = null,
    @SerializedName("exercise_index") val exerciseIndex: Int? = null,
    @SerializedName("exercise_notes") var exerciseNotes: String? = null,
    @SerializedName("sub_exercises") var subExercises: List<Exercise>? = null,
    @SerializedName("previous_sets") val previousSets: List<PreviousSetData?>? = null,
    @SerializedName("exercise_sets") val strengthSets: List<StrengthSetData>? = null,
    @SerializedName("timed_exercise_sets") val timeSets: List<TimeSetData>? = null,

    @SerializedName("is_completed") var isCompleted: Int? = null,
    @SerializedName("total_sets") var totalSets: String? = null,
    @SerializedName("video_info") val videoInfo: VideoInfo? = null,
    @SerializedName("weight_type") var weightType: String? = null,
    @SerializedName("previous_weight_type") val previousWeightType: String? = null,
    @SerializedName("rest_time") var restTime: String? = null,
    @SerializedName("post_image") val thumbnail: String? = null,
    @SerializedName("post_category") val categories: ArrayList<Category>? = null,
    @SerializedName("exercise_type") var exerciseType: String? = null,
    @SerializedName("exercise_time") var exerciseTime: String? = null,
    @SerializedName("intensity_rating") var intensity: Int? = null,
    @SerializedName("user_notes_history") var notesHistory: ArrayList<Note>? = null,
    @SerializedName("user_note") var userNote: Note? = null,

    @SerializedName("cardio_details") var cardioDetails: List<CardioPhase>? = null,
    @SerializedName("cardio_exercise_sets") var cardioExerciseSets: List<CardioPhase>? = null,
    @SerializedName("total_time_cardio_completed") var cardioTotalPhaseCompletedTime: String? = null,

    @SerializedName("isManualAddition") private var isManualAddition: Boolean = false,
    @SerializedName("localCacheUserNotes") var localCacheUserNotes: List<LocalCacheUserNoteModel?>? = null,
    @SerializedName("mark_complete_set") var markCompleteSets: ArrayList<MarkCompleteSet?>? = null,

    @SerializedName("exercise_custom") private var exerciseCustom: Boolean? = null,
    @SerializedName("exercise_custom_id") internal var exerciseCustomId: Int? = null,

    @SerializedName("was_added") val wasAdded: Boolean? = false,
    @SerializedName("exercise_id_before_switch") val exerciseIdBeforeSwitch: Int? = null,
    @SerializedName("is_ignore_switch") val isIgnoreSwitch: Boolean? = false,
    // The older exercise overview (fragments/workoutLog/ExercisesRecyclerAdapter) titles its rows
    // with the exercise's short name.
    @SerializedName("short_exercise_name") val short_exercise_name: String? = null
) {

    // Compares only id, set count, type and rest time, so exercises that differ in name, sets or
    // notes still count as the same.
    fun isSameAs(other: Exercise): Boolean {
        return this.exerciseId == other.exerciseId &&
                this.totalSets == other.totalSets &&
                this.exerciseType == other.exerciseType &&
                this.restTime == other.restTime
    }

    fun getExerciseCustomId(): Int = exerciseCustomId ?: -1

    // Trims and upper-cases weightType before comparing, so case and surrounding spaces do not
    // matter. A null weightType is treated as an empty string.
    fun isKgUnit(): Boolean =
        (weightType ?: "").trim().uppercase() == WeightUnit.KG.toString()

    // Uses the post image unless ifNullOrBlank takes the lambda, which gives the video thumbnail
    // or an empty string.
    val finalThumbnail get() = thumbnail.ifNullOrBlank {
        videoInfo?.thumbnail ?: ""
    }

    // Matching is trimmed and case-insensitive, so " Timed " gives TIME. Any other value, null
    // included, maps to STRENGTH.
    val exerciseKind: ExerciseType
        get() = when (exerciseType?.trim()?.lowercase()) {
            "cardio" -> ExerciseType.CARDIO
            "mark_complete" -> ExerciseType.MARK_AS_COMPLETE
            "timed" -> ExerciseType.TIME
            else -> ExerciseType.STRENGTH
        }
    // Sums completedTime over cardioDetails, counting a null time as 0. A null list gives 0.
    val cardioCompletedTime : Long
        get() = cardioDetails?.sumOf {
            it.completedTime ?: 0L
        } ?: 0L

    // Prefers the top-level completed total when it comes out positive. Otherwise it sums
    // completedTime across cardioExerciseSets, so a top-level value of 0 falls through to the
    // per-phase sum.
    val completedCardioSecondsForHistory: Long
        get() {
            val topLevelCompletedSeconds = cardioTotalPhaseCompletedTime
                .orEmpty()
                .toLongSafe()

            if (topLevelCompletedSeconds > 0L) {
                return topLevelCompletedSeconds
            }

            return cardioExerciseSets?.sumOf { it.completedTime ?: 0L } ?: 0L
        }

    // Joins the code from getExerciseCode, the separator and the name with its leading numbering
    // removed. If the code were B2, then "1.2. Squat" gives "B2:Squat" and an empty name gives
    // just "B2".
    fun transformExerciseName(
        pageIndex: Int,
        exerciseIndex: Int,
        pattern: String = """^([A-Z]\d+|\d+(?:\.\d+)*)\.+\s*""",
        newSeparator: String = ":"
    ): String {
        val exerciseCode = pageIndex.getExerciseCode(exerciseIndex)
        val trimmedName = exerciseName?.trim() ?: ""
        if (trimmedName.isEmpty()) {
            return exerciseCode
        }
        // Leading numbering such as "A1." or "1.2." in the stored name
        val prefix = Regex(pattern).findAll(trimmedName).firstOrNull()?.value ?: ""
        if (prefix.isBlank()) {
            return exerciseCode + newSeparator + trimmedName
        }
        val remainder = trimmedName.substringAfter(prefix)
        // A name made only of numbering, such as "3.", leaves a blank remainder, so the full
        // trimmed name is kept after the separator.
        if (remainder.isBlank()) {
            return exerciseCode + newSeparator + trimmedName
        }
        return exerciseCode + newSeparator + remainder
    }

    // A null prefix becomes an empty delimiter, and substringAfter("") returns the whole name, so
    // an unnumbered name is appended unchanged after inputCode.
    fun transformExerciseName(
        inputCode: String,
        pattern: String = """^([A-Z]\d+|\d+(?:\.\d+)*)\.+\s*""",
        newSeparator: String = ":"
    ): String {
        val trimmedName = exerciseName?.trim() ?: ""
        if (trimmedName.isEmpty()) {
            return inputCode
        }
        val prefix = Regex(pattern).findAll(trimmedName).firstOrNull()?.value
        val remainder = trimmedName.substringAfter(prefix ?: "")
        if (remainder.isBlank()) {
            return inputCode + newSeparator + trimmedName
        }
        return inputCode + newSeparator + remainder
    }

    // Keeps the name's own prefix when the one from splitExerciseName is not blank, else uses the
    // stored code. When both are missing it returns the trimmed name with no separator.
    // toExerciseDataMap calls this with ".".
    fun transformExerciseName(
        separatorPattern: Regex = """^([A-Z]\d+|\d+(?:\.\d+)*)\.+\s*""".toRegex(),
        newSeparator: String = "."
    ): String {
        val trimmedName = exerciseName?.trim()
        if (trimmedName.isNullOrEmpty()) {
            return ""
        }
        val (prefix, remainder) = exerciseName.splitExerciseName(separatorPattern)
        if (!prefix.isBlank()) {
            return prefix + newSeparator + remainder
        }
        if (!code.isNullOrBlank()) {
            return code + newSeparator + remainder
        }
        return trimmedName
    }

    // True once any single cardio phase has a positive completed time, not only when all phases
    // do.
    private fun isCardioComplete(): Boolean {
        return cardioDetails?.any { it.completedTime.orZero() > 0L } == true
    }

    val totalCardioDurationSeconds: Long
        get() = cardioDetails?.sumOf { it.totalDurationSeconds } ?: 0L

    // The current userNote wins. Otherwise it takes the history note with the largest timestamp,
    // counting a null timestamp as 0.
    val recentUserNote: Note?
        get() = userNote
            ?: notesHistory?.maxByOrNull { it.timestamp ?: 0L }


    // Sub-exercises are mapped with isRootExercise false, so the switch, origin and was_added keys
    // appear only at the top level. Sub-exercise names use the default pattern, not
    // separatorPattern.
    fun toExerciseDataMap(
        isRootExercise: Boolean = true,
        separatorPattern: Regex = """^([A-Z]\d+|\d+(?:\.\d+)*)\.+\s*""".toRegex()
    ): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("exercise_id", exerciseId)
            put("exercise_name", this@Exercise.transformExerciseName(separatorPattern, "."))
            put("total_sets", totalSets.toString())
            put("exercise_type", exerciseType.toString())
            put("intensity_rating", intensity)
            put("exercise_notes", exerciseNotes ?: "")
            put("user_note", userNote)
            put("rest_time", restTime ?: "")
            put("exercise_time", exerciseTime)
            put("exercise_index", exerciseIndex ?: 0)
            // When weightType is null, the current user's preferred workout unit is sent through
            // WeightUnit.from instead.
            val workoutWeightUnit = DataManager.instance.currentUser?.preferences?.workoutWeightUnit
            put("weight_type", weightType ?: WeightUnit.from(workoutWeightUnit).toString())

            if (isRootExercise) {
                put("origin_exercise_id", originExerciseId)

                // These two keys are left out entirely when null, rather than sent as null.
                isIgnoreSwitch?.let {
                    put("is_ignore_switch", it)
                }
                exerciseIdBeforeSwitch?.let {
                    put("exercise_id_before_switch", it)
                }
                put("was_added", wasAdded ?: false)
            }

            // A null set list becomes an empty list, so both set keys are always present in the
            // map.
            val mappedStrengthSetData = strengthSets?.map { strengthExerciseSet ->
                strengthExerciseSet.getSetData()
            }.orEmpty()
            put("exercise_sets", mappedStrengthSetData)


            val mappedTimeSetData = timeSets?.map { time ->
                time.getSetData()
            } ?: emptyList()
            put("timed_exercise_sets", mappedTimeSetData)
            // The sub_exercises key is left out when there are none.
            if (!subExercises.isNullOrEmpty()) {
                val _subExercises = ArrayList<Any>()
                subExercises?.forEach { sub ->
                    _subExercises.add(sub.toExerciseDataMap(false))
                }
                put("sub_exercises", _subExercises)
            }
            // The local in-progress flag is cleared in both cardio lists; cardio_details also drops
            // killedStartAgain.
            val cardio_details = this@Exercise.cardioDetails?.map {
                it.copy(isInProgress = null)
            }
            put("cardio_exercise_sets", cardio_details)
            put(
                "cardio_details",
                this@Exercise.cardioDetails?.map { it.copy(killedStartAgain = null, isInProgress = null) }
            )

            // Only the first mark-complete entry with a non-null isCompleted is sent, as a
            // one-item list. Otherwise an empty list is sent, so the key is always present.
            val firstMarkCompletedItem = markCompleteSets?.firstOrNull {
                it?.isCompleted != null
            }
            if (firstMarkCompletedItem != null) {
                put("mark_complete_set", arrayListOf(firstMarkCompletedItem))
            } else {
                put("mark_complete_set", arrayListOf<Any?>())
            }
            put("exercise_custom",exerciseCustom)
            put("exercise_custom_id",exerciseCustomId)
        }
    }

    // exerciseType must equal "cardio" exactly, and one phase with completed time makes the
    // exercise complete. Otherwise every strength set must be complete, timed sets must be absent
    // or all complete, and there must be at least totalSets strength sets. A missing or
    // non-numeric totalSets counts as 1. Example: totalSets "3" with two complete strength sets
    // gives false. With no strength sets the result is false.
    fun isComplete(): Boolean {
        val requiredSets = totalSets?.toIntOrNull() ?: 1

        return when {
            this.exerciseType == "cardio" && this.isCardioComplete() -> {
                true
            }

            !this.strengthSets.isNullOrEmpty() -> {
                val allStrengthSetsComplete = this.strengthSets!!.all { it.isComplete() }
                val timeSetsComplete = this.timeSets?.size.orZero() == 0 ||
                        (this.timeSets?.all { it.isComplete() } ?: false)
                allStrengthSetsComplete &&
                        timeSetsComplete &&
                        this.strengthSets!!.size >= requiredSets
            }

            else -> {
                false
            }
        }
    }

    // Makes a copy by a Gson JSON round trip, so the result's nested lists and sub-exercises are
    // new objects, not shared ones.
    fun clone(gson: Gson = Gson()) : Exercise {
         return gson.fromJson(gson.toJson(this, Exercise::class.java),Exercise::class.java)
    }

    // These strings keep only whole-number values: "4" stays "4", while null, "4.5" or " 4" give
    // an empty string.
    val totalSetString : String
        get() = totalSets?.toIntOrNull()?.toString() ?: ""

    val repsString : String
        get() = reps?.toIntOrNull()?.toString() ?: ""

    val restTimeString : String
        get() = restTime?.toIntOrNull()?.toString() ?: ""

    fun isExerciseCustom() : Boolean = exerciseCustom ?: false

    // Sets the private manual-addition flag that isJustAddedOnLocal reads, along with the custom
    // flag and id. Gson writes both flags, so clone keeps them.
    fun setCustomExerciseData(customId : Int) {
        this.isManualAddition = true
        this.exerciseCustom = true
        this.exerciseCustomId = customId
    }

    fun isJustAddedOnLocal() : Boolean {
        return isManualAddition
    }

    // Category 284 marks an exercise as the user's own
    fun isOwnExerciseOnServer() : Boolean {
        // Category ids are strings, so an id that does not parse as an integer never matches.
        return this.categories?.any { it.id.toIntOrNull() == 284 } == true
    }
}
