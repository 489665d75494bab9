/*
 * Holds the editable state of one exercise in a quick-start workout: its identity, type, weight
 * unit, a mutable list of set models, notes and timing. Derived properties scan the set list to
 * report completion, running timers and empty inputs, and the exercise type decides which per-set
 * check or conversion applies. Two converters map the model back to Exercise: a brief one with
 * identity and timing only, and a full one that adds sets, video, notes, unit and a dotted server
 * name. Set numbers change only when updateSetNumber runs, so it is needed after sets are added,
 * removed or reordered.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.CalculatorResultData
import com.google.gson.Gson

data class QSWExerciseUiModel(
    val isInitial: Boolean = false,
    var index: Int = 0,
    val id: Int = -1,
    var code: String = "",
    val name: String = "",
    var type: ExerciseType = ExerciseType.NORMAL,
    //Video Exercise
    val video: QSWVideoUiModel = QSWVideoUiModel(),
    //content
    val description: String = "",
    var weightUnit: WeightUnit = WeightUnit.KG,
    var sets: MutableList<QSWSetUiModel> = mutableListOf(),
    var userNotes: QSWUserNotesUiModel = QSWUserNotesUiModel(),
    var calculatorInputDataJson: String = "",
    var restTime: Long = 0L,
    var exerciseTime: Long = 0L,
    var modificationState: Int = 0
) {
    //modificationState = 1 -> added ex
    val isAdded: Boolean
        get() = modificationState == 1

    /**
     * TIMED exercises use each set's timed completion flag and every other type uses the normal
     * flag; an empty set list counts as completed because all on an empty list is true.
     */
    val isCompleted: Boolean
        get() {
            return when (type) {
                ExerciseType.TIMED -> {
                    sets.all { it.isTimedSetCompleted }
                }
                else -> {
                    sets.all { it.isNormalSetCompleted }
                }
            }
        }

    /**
     * NORMAL and MARK_AS_COMPLETE always give null; other types return the first set with a
     * running timer, or null if none runs.
     */
    fun findSetHasTimerRunning(): QSWSetUiModel? {
        return if (type == ExerciseType.NORMAL || type == ExerciseType.MARK_AS_COMPLETE) {
            null
        } else sets.firstOrNull { it.isTimerRunning }
    }

    /**
     * These three checks give false when there are no sets, since any on an empty list is false.
     */
    fun hasSetRepAndWeightEmpty(): Boolean = sets.any { it.isNormalSetRepAndWeightEmpty }

    fun hasSetRepEmpty(): Boolean = sets.any { it.isNormalSetRepEmpty }

    fun hasSetWeightEmpty(): Boolean = sets.any { it.isNormalSetWeightEmpty }

    val totalSet: Int
        get() = sets.size

    /**
     * For code "A1" and name "Squat" this gives "A1: Squat", while exerciseNameServer gives
     * "A1.Squat".
     */
    val displayName: String
        get() = "$code: $name"

    private val exerciseNameServer: String
        get() = "$code.$name"

    fun hasVideo(): Boolean = video.url.isNotBlank()

    fun hasUserNotes(): Boolean = userNotes.notes.isNotBlank()

    /**
     * Only NORMAL and TIMED exercises take new sets.
     */
    fun canAddSet(): Boolean = type == ExerciseType.NORMAL || type == ExerciseType.TIMED

    val isSetExercise: Boolean
        get() = type == ExerciseType.NORMAL


    private val isKgUnit: Boolean
        get() = weightUnit == WeightUnit.KG

    /**
     * The JSON is a snapshot of id, name and unit flag, so it keeps the old unit until this runs
     * again after weightUnit changes.
     */
    fun updateCalculateData(gson: Gson) {
        val newData = CalculatorResultData(
            id = id,
            name = name,
            isKgUnit = isKgUnit
        )
        this.calculatorInputDataJson = gson.toJson(newData)
    }


    /**
     * Renumbers from 1 in list order, so three sets become 1, 2 and 3 whatever numbers they held
     * before.
     */
    fun updateSetNumber() {
        sets.forEachIndexed { index, set -> set.number = index + 1 }
    }

    /**
     * Matches on code and name only; id, type, sets and notes are ignored.
     */
    infix fun sameWith(other: QSWExerciseUiModel): Boolean {
        return this.code == other.code && this.name == other.name
    }

    /**
     * Times become decimal strings, so a restTime of 90 is sent as "90"; sets, video, notes and
     * unit are left out.
     */
    fun toExerciseSimple(): Exercise {
        return Exercise(
            id = id,
            code = code,
            name = name,
            type = type.toString(),
            restTime = restTime.toString(),
            exerciseTime = exerciseTime.toString(),
            modificationState = modificationState
        )
    }

    fun toExerciseFull(): Exercise {
        // The count is taken from the list as it is now, before either conversion.
        val setCount = sets.size.toString()
        val normalSets: ArrayList<ExerciseSet>?
        val timedSets: ArrayList<TimedExerciseSet>?
        when (type) {
            ExerciseType.TIMED -> {
                normalSets = null
                timedSets = arrayListOf(*sets.map { it.toTimedExerciseSet() }.toTypedArray())
            }

            else -> {
                normalSets = arrayListOf(*sets.map { it.toNormalExerciseSet() }.toTypedArray())
                timedSets = null
            }
        }

        // The name here is the dotted code.name form, unlike toExerciseSimple, which passes code
        // and name separately.
        return Exercise(
            id = id,
            name = exerciseNameServer,
            type = type.toString(),
            videoInfo = video.toVideoInfo(),
            setCount = setCount,
            normalSets = normalSets,
            timedSets = timedSets,
            restTime = restTime.toString(),
            exerciseTime = exerciseTime.toString(),
            weightUnit = weightUnit.value,
            note = userNotes.toUserNote(),
            modificationState = modificationState
        )
    }


    companion object {
        /**
         * Starts a workout with one placeholder flagged isInitial and no sets.
         */
        fun default(): MutableList<QSWExerciseUiModel> {
            return mutableListOf(QSWExerciseUiModel(isInitial = true))
        }

        fun mock(): QSWExerciseUiModel {
            return QSWExerciseUiModel(
                code = "A1",
                name = "Snatch Grip This is very long text This is very long text This is very long text  This is very long text  This is very long text  This is very long text  This is very long text  This is very long text",
                description = "3 sets - 2 top sets of 6-8 reps (start with an 8RM, then go heavier for set 2), 1 back down set of 8-12 reps (reduce weight by approx 20-30%). Complete Rest (2-3min)",
                sets = mutableListOf(
                    QSWSetUiModel(number = 1, rep = TextFieldValue("12"), weight = TextFieldValue("100"), timerDuration = "18m 30s"),
                    QSWSetUiModel(number = 2, rep = TextFieldValue("8"), weight = TextFieldValue("200"), timerDuration = "18m 30s"),
                    QSWSetUiModel(number = 3, rep = TextFieldValue("10"), weight = TextFieldValue("300"), timerDuration = "18m 30s")
                ),
                userNotes = QSWUserNotesUiModel(notes = "This is a note", dateTime = "Fri 10 May 2024 5:00 PM")
            )
        }


        /**
         * Both entries share a name but differ in code, so sameWith treats them as different
         * exercises.
         */
        fun mocks(): MutableList<QSWExerciseUiModel> {
            return mutableListOf(
                QSWExerciseUiModel(code = "A1", name = "Exercise 1"),
                QSWExerciseUiModel(code = "B1", name = "Exercise 1"),
            )
        }
    }

}
