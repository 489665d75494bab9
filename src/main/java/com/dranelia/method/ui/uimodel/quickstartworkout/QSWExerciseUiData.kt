/*
 * Models one exercise with its sets, notes and video, and derives completion and empty-input
 * checks from its sets. It also converts itself into the Exercise model in either a short form
 * without sets or a full form that carries them. The type decides which set checks and conversions
 * apply: TIME uses the timed ones, and every other type uses the normal ones.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.setup.WeightUnit
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Immutable
data class QSWExerciseUiData(
    val isInitial: Boolean = false,
    val index: Int = 0,
    val id: Int = -1,
    val code: String = "",
    val name: String = "",
    val type: ExerciseType = ExerciseType.STRENGTH,
    val video: QSWVideoUiData = QSWVideoUiData(),
    val description: String = "",
    val weightUnit: WeightUnit = WeightUnit.KG,
    val sets: ImmutableList<QSWSetUiData> = persistentListOf(),
    val userNotes: QSWUserNotesUiData = QSWUserNotesUiData(),
    val calculatorInputDataJson: String = "",
    val restTime: Long = 0,
    val exerciseTime: Long = 0,
    val isAdded: Boolean = false,
) {
    /**
     * STRENGTH and any other non-TIME type use the normal check. With no sets, all returns true,
     * so an exercise without sets counts as completed.
     */
    fun isCompleted(): Boolean {
        return when (type) {
            ExerciseType.TIME -> sets.all { it.isTimedSetCompleted() }
            else -> sets.all { it.isNormalSetCompleted() }
        }
    }

    /**
     * These checks apply the normal-set tests whatever the type. Each returns true if at least one
     * set matches, and false when there are no sets.
     */
    fun hasSetRepAndWeightEmpty(): Boolean {
        return sets.any { it.isNormalSetRepAndWeightEmpty() }
    }

    fun hasSetRepEmpty(): Boolean {
        return sets.any { it.isNormalSetRepEmpty() }
    }

    fun hasSetWeightEmpty(): Boolean {
        return sets.any { it.isNormalSetWeightEmpty() }
    }

    fun getTotalSet(): Int {
        return sets.size
    }

    /**
     * For code "A1" and name "Exercise 1", this gives "A1: Exercise 1".
     */
    fun getDisplayName(): String {
        return "$code: $name"
    }

    /**
     * For the same input, this gives "A1.Exercise 1". toExerciseFull sends it as exerciseName.
     */
    private fun getExerciseNameServer(): String {
        return "$code.$name"
    }

    /**
     * A URL that is empty or only whitespace counts as no video. hasUserNotes treats notes the
     * same way.
     */
    fun hasVideo(): Boolean {
        return video.url.isNotBlank()
    }

    fun hasUserNotes(): Boolean {
        return userNotes.notes.isNotBlank()
    }

    /**
     * Only STRENGTH and TIME allow adding sets, and every other ExerciseType returns false.
     * isSetExercise is narrower and excludes TIME.
     */
    fun canAddSet(): Boolean {
        return type == ExerciseType.STRENGTH || type == ExerciseType.TIME
    }

    fun isSetExercise(): Boolean {
        return type == ExerciseType.STRENGTH
    }

    /**
     * This short form carries no sets, notes, video or weight unit. Code and name go separately,
     * and the times go as decimal text, so restTime 90 becomes "90".
     */
    fun toExerciseSimple(): Exercise {
        return Exercise(
            exerciseId = id,
            code = code,
            exerciseName = name,
            exerciseType = type.toString(),
            restTime = restTime.toString(),
            exerciseTime = exerciseTime.toString(),
            wasAdded = isAdded,
        )
    }

    /**
     * Exactly one of strengthSets and timeSets is non-null. The name is sent in the dotted form
     * and code is not passed on its own. totalSets is the set count as text, e.g. "3".
     */
    fun toExerciseFull(): Exercise {
        // Every type other than TIME is sent as strength sets
        val strengthSets = if (type != ExerciseType.TIME) {
            // The spread copies the mapped sets into a new ArrayList and keeps their order.
            arrayListOf(*sets.map { it.toNormalExerciseSet() }.toTypedArray())
        } else null

        // This condition is the exact complement of the one above, so only one list is built.
        val timerSets = if (type == ExerciseType.TIME) {
            arrayListOf(*sets.map { it.toTimedExerciseSet() }.toTypedArray())
        } else null

        // weightType comes from weightUnit.value. The user note and the video info are converted
        // by their own types' methods.
        return Exercise(
            exerciseId = id,
            exerciseName = getExerciseNameServer(),
            strengthSets = strengthSets,
            timeSets = timerSets,
            totalSets = sets.size.toString(),
            exerciseType = type.toString(),
            restTime = restTime.toString(),
            exerciseTime = exerciseTime.toString(),
            userNote = userNotes.toUserNote(),
            weightType = weightUnit.value,
            videoInfo = video.toVideoInfo(),
            wasAdded = isAdded,
        )
    }

    companion object {
        /**
         * Returns a one-element list holding a placeholder marked isInitial, with no sets.
         * QSWExercisePageUiData.default uses it.
         */
        fun default(): ImmutableList<QSWExerciseUiData> {
            return persistentListOf(
                QSWExerciseUiData(isInitial = true)
            )
        }

        /**
         * Sample exercise with three sets whose reps and weights are filled in, plus a note, for
         * previews.
         */
        fun mock(): QSWExerciseUiData {
            return QSWExerciseUiData(
                code = "A1",
                name = "Snatch Grip This is very long text This is very long text This is very long text  This is very long text  This is very long text  This is very long text  This is very long text  This is very long text",
                description = "3 sets - 2 top sets of 6-8 reps (start with an 8RM, then go heavier for set 2), 1 back down set of 8-12 reps (reduce weight by approx 20-30%). Complete Rest (2-3min)",
                sets = persistentListOf(
                    QSWSetUiData(
                        setText = "1",
                        rep = TextFieldValue("12"),
                        weight = TextFieldValue("100"),
                        timeDisplay = "18m 30s"
                    ),
                    QSWSetUiData(
                        setText = "2",
                        rep = TextFieldValue("8"),
                        weight = TextFieldValue("200"),
                        timeDisplay = "18m 30s"
                    ),
                    QSWSetUiData(
                        setText = "3",
                        rep = TextFieldValue("10"),
                        weight = TextFieldValue("300"),
                        timeDisplay = "18m 30s"
                    )
                ),
                userNotes = QSWUserNotesUiData(
                    notes = "This is a note",
                    dateDisplay = "Fri 10 May 2024 5:00 PM"
                )
            )
        }

        /**
         * Both samples have empty sets, so each reports isCompleted() as true.
         */
        fun mocks(): ImmutableList<QSWExerciseUiData> {
            return persistentListOf(
                QSWExerciseUiData(code = "A1", name = "Exercise 1"),
                QSWExerciseUiData(code = "B1", name = "Exercise 1"),
            )
        }
    }
}
