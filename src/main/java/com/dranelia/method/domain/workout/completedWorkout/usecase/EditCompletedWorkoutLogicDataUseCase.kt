/*
 * Looks up the Workout exercise that matches an edited UI exercise and reads, replaces, adds or
 * removes its strength and timed sets in place. Workout.exerciseList holds lists of Exercise, and
 * each method searches them in order. An exercise matches when both exerciseId and exerciseName
 * equal the UI model's exerciseId and originalName. UI set positions become list positions by
 * counting only some sets: timed sets count when they have a completedTime, and strength sets
 * count when completed_time is null. The changing methods mutate the found lists directly, so
 * callers see the result in the same Workout.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase

import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseSet
import com.dranelia.method.model.TimedExerciseSet
import com.dranelia.method.model.Workout
import com.dranelia.method.model.toggleMarkCompleteValue
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet

class EditCompletedWorkoutLogicDataUseCase {

    /**
     * Replaces the timed set at position setIndex, counting only sets with a completedTime, with
     * the result of onUpdateTimeSet at the same list index. Example: with sets [done, open, done]
     * and setIndex 1, the set at list index 2 is replaced.
     */
    fun replaceOriginalSetTimeValueByIdAndIndex(
        workoutData: Workout?,
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int,
        onUpdateTimeSet: (TimedExerciseSet) -> TimedExerciseSet
    ) {
        workoutData?.exerciseList?.forEach { exerciseList ->
            val exerciseLogicData = exerciseList.findExerciseOrNullBy(exerciseUiData)
            exerciseLogicData?.also { exercise ->
                val timedSetList = exercise.timedExerciseSets ?: return
                var timeRegistersCount = 0
                timedSetList.forEachIndexed { index, set ->
                    val isCompletedSet = set.completedTime != null
                    if (!isCompletedSet) return@forEachIndexed

                    if (timeRegistersCount < setIndex) {
                        timeRegistersCount++
                    } else if (timeRegistersCount == setIndex) {
                        // match case
                        val updatedSet = onUpdateTimeSet(set)
                        // Re-adding at index keeps the set's place, and the return right after
                        // stops the loop from going on over the list it has just changed.
                        timedSetList.remove(set)
                        timedSetList.add(index, updatedSet)
                        return
                    } else {
                        // Reached only for a negative setIndex, which leaves the sets unchanged.
                        return
                    }
                }
            }
        }
    }

    /**
     * Counts only sets with a null completed_time, as the strength remove does. Example:
     * [completed, open, open] with setIndex 1 returns the third set. Gives null when the exercise,
     * the list or the position is absent.
     */
    fun getOriginalStrengthSetById(
        workoutData: Workout?,
        exerciseUiData: ECWExerciseStrengthUiModel,
        setIndex: Int
    ): ExerciseSet? {
        workoutData?.exerciseList?.forEach { exerciseList ->
            val exerciseLogicData = exerciseList.findExerciseOrNullBy(exerciseUiData)
            exerciseLogicData?.also { exercise ->
                val strengthSetList = exercise.exerciseSets ?: return null
                var strengthRegistersCount = 0
                strengthSetList.forEach { exerciseSet ->
                    val isCompletedSet = exerciseSet.completed_time != null
                    if (isCompletedSet) return@forEach

                    if (strengthRegistersCount < setIndex) {
                        strengthRegistersCount++
                    } else if (strengthRegistersCount == setIndex) {
                        // match case
                        return exerciseSet
                    } else {
                        // Skip to the next exercise list
                        return@also
                    }
                }
            }
        }
        return null
    }

    /**
     * Only the first matching exercise with a non-null exerciseSets gets the blank set. Its id is
     * one more than the count of sets with a null completed_time, so two such sets give id "3".
     */
    fun addMoreStrengthSet(workoutData: Workout?, exerciseUIData: ECWExerciseStrengthUiModel) {
        workoutData?.exerciseList?.forEach { exerciseList ->
            val exerciseLogicData = exerciseList.findExerciseOrNullBy(exerciseUIData)
            exerciseLogicData?.exerciseSets?.also { strengthSet ->
                val strengthSetIndex = strengthSet.count { it.completed_time == null } + 1
                val newSet = ExerciseSet(
                    id = "$strengthSetIndex",
                    expected_reps = "",
                    expected_weight = ""
                )
                strengthSet.add(newSet)
                // Finish ForEach
                return
            }
        }
    }

    /**
     * plannedTime is the list size before the add, e.g. "3" when three timed sets exist, and the
     * id is left empty.
     */
    fun addMoreTimeSet(workoutData: Workout?, exerciseUIData: ECWExerciseTimeUiModel) {
        workoutData?.exerciseList?.forEach { exerciseList ->
            val exerciseLogicData = exerciseList.findExerciseOrNullBy(exerciseUIData)
            exerciseLogicData?.timedExerciseSets?.also { timeSet ->
                val newSet = TimedExerciseSet(
                    id = "",
                    plannedTime = "${timeSet.size}"
                )
                timeSet.add(newSet)
                // Finish ForEach
                return
            }
        }
    }

    fun removeOriginalStrengthSetByUiDataAndIndex(
        originalWorkoutData: Workout?,
        exerciseUiData: ECWExerciseStrengthUiModel,
        setIndex: Int
    ): Boolean {
        // This filter makes setIndex count the same sets that getOriginalStrengthSetById counts.
        return removeSetBy(
            originalWorkoutData = originalWorkoutData,
            exerciseUIData = exerciseUiData,
            setIndex = setIndex,
            condition = { exerciseSet -> exerciseSet.completed_time == null }
        )
    }

    /**
     * setIndex counts only timedExerciseSets entries that have a completedTime.
     */
    fun removeOriginalTimeSetByUiDataAndIndex(
        originalWorkoutData: Workout?,
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int
    ): Boolean {
        val exerciseLogicData = getExerciseLogicData(originalWorkoutData, exerciseUiData)
            ?: return false
        val timedSetList = exerciseLogicData.timedExerciseSets ?: return false
        // getOrNull turns a negative or too large setIndex into false.
        val timedSet = timedSetList.filter { it.completedTime != null }.getOrNull(setIndex)
            ?: return false
        return timedSetList.remove(timedSet)
    }

    /**
     * Returns true only when a set was removed. A missing exercise or set list, a negative
     * setIndex, or fewer passing sets than setIndex plus one all give false.
     */
    private fun removeSetBy(
        originalWorkoutData: Workout?,
        exerciseUIData: IECWExercise<out IECWExerciseSet>,
        setIndex: Int,
        condition: (ExerciseSet) -> Boolean
    ): Boolean {
        val exerciseLogicData = getExerciseLogicData(originalWorkoutData, exerciseUIData)
            ?: return false

        val exerciseSetsList = exerciseLogicData.exerciseSets ?: return false
        var currentIndex = 0

        exerciseSetsList.forEach { exerciseSet ->
            val match = condition.invoke(exerciseSet)
            if (!match) return@forEach
            if (currentIndex < setIndex) {
                currentIndex++
            } else if (currentIndex == setIndex) {
                // match case
                return exerciseSetsList.remove(exerciseSet)
            } else {
                return false
            }
        }
        return false
    }

    fun toggleMarkAsComplete(
        originalWorkoutData: Workout?,
        exerciseUiData: ECWExerciseMarkCompleteUiModel
    ) {
        // Does nothing when no exercise matches.
        val exerciseLogicData = getExerciseLogicData(originalWorkoutData, exerciseUiData)
            ?: return
        exerciseLogicData.toggleMarkCompleteValue()
    }

    /**
     * Returns the first match in exerciseList order.
     */
    fun getExerciseLogicData(
        originalWorkoutData: Workout?,
        exerciseUIData: IECWExercise<out IECWExerciseSet>
    ): Exercise? {
        originalWorkoutData?.exerciseList?.forEach { exerciseList ->
            val exerciseLogicData = exerciseList.findExerciseOrNullBy(exerciseUIData)
            if (exerciseLogicData != null) return exerciseLogicData
        }
        return null
    }

    fun getExerciseLogicData(workoutData: Workout?, exerciseId: Int, exerciseName: String?): Exercise? {
        // This guard returns null when there is neither an id nor a name. Otherwise both must be
        // equal, so an id of -1 with a name can still match.
        if (exerciseId == -1 && exerciseName == null) return null
        return workoutData?.exerciseList?.firstNotNullOfOrNull { exerciseList ->
            exerciseList.firstOrNull { it.exerciseId == exerciseId && it.exerciseName == exerciseName }
        }
    }

    private fun ArrayList<Exercise>.findExerciseOrNullBy(exerciseUIData: IECWExercise<out IECWExerciseSet>): Exercise? {
        // Same guard as the id-and-name overload, but originalName from the UI model serves as the
        // name.
        if (exerciseUIData.exerciseId == -1 && exerciseUIData.originalName == null) return null
        return firstOrNull {
            it.exerciseId == exerciseUIData.exerciseId && it.exerciseName == exerciseUIData.originalName
        }
    }
}
