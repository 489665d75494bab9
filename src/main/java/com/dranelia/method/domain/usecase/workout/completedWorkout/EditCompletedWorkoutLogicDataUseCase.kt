/*
 * Edits a completed workout stored as a list of exercise groups, finding one exercise by a flat
 * index counted across all groups in order and returning a new Workout, or null when the edit
 * cannot apply. Each editing method copies the outer list and every inner group list, then puts a
 * data-class copy in place of one exercise, so the lists inside the passed Workout stay unchanged.
 * updateExerciseAt is the general form. The set-level methods repeat its walk and also check the
 * exercise kind and the set index, while getExerciseLogicData looks an exercise up by id and name
 * instead.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout

import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.NORMAL_SET_CODE
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.model.copyWithToggleMarkCompletedValue
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData

class EditCompletedWorkoutLogicDataUseCase {
    /**
     * Puts onUpdateTimeSet's result in place of the time set at setIndex of the exercise at the
     * flat exerciseIndex. Null comes back for a null or empty workout, an exerciseIndex that
     * matches no exercise (negative or too large), a non-TIME exercise, or a setIndex outside its
     * time sets.
     */
    fun updateTimeSetAt(
        workoutData: Workout?,
        exerciseIndex: Int,
        setIndex: Int,
        onUpdateTimeSet: (TimeSetData) -> TimeSetData
    ): Workout? {
        val originalWorkoutData = workoutData
        val originalExerciseList = (originalWorkoutData?.exerciseList) ?: arrayListOf()
        // Copying both list levels lets exerciseList[i] below replace an entry without touching
        // the lists inside workoutData.
        val newExerciseList = ArrayList(originalExerciseList.map { ArrayList(it) })
        if (newExerciseList.isEmpty()) {
            return null
        }

        // The counter keeps running across groups, so for groups [[A, B], [C]] an exerciseIndex of
        // 2 selects C.
        var exerciseIndexCount = 0
        for (exerciseList in newExerciseList) {
            // Modifying by index, so can't be using a method to do stuff with the list.
            for (i in exerciseList.indices) {
                val originalSelectedExercise = exerciseList[i]

                if (exerciseIndexCount == exerciseIndex) {
                    if (originalSelectedExercise.exerciseKind != ExerciseType.TIME) {
                        return null
                    }
                    val originalTimeSetList = originalSelectedExercise.timeSets ?: arrayListOf()
                    val newTimeSetList = ArrayList(originalTimeSetList)

                    // getOrNull also rejects negative indexes, so the assignment below stays in
                    // bounds.
                    val updatedSet = newTimeSetList.getOrNull(setIndex) ?: return null
                    newTimeSetList[setIndex] = onUpdateTimeSet(updatedSet)

                    exerciseList[i] = originalSelectedExercise.copy(
                        timeSets = newTimeSetList
                    )

                    return originalWorkoutData?.copy(exerciseList = newExerciseList)
                }
                exerciseIndexCount++
            }
        }
        return null
    }

    /**
     * Same walk and checks as updateTimeSetAt, but for a STRENGTH exercise: the strength set at
     * setIndex is replaced by onUpdateStrengthSet's result, or null comes back on any failed
     * check.
     */
    fun getOriginalStrengthSetById(
        workoutData: Workout?,
        exerciseIndex: Int,
        setIndex: Int,
        onUpdateStrengthSet: (StrengthSetData) -> StrengthSetData
    ): Workout? {
        val originalWorkoutData = workoutData
        val originalExerciseList = (originalWorkoutData?.exerciseList) ?: arrayListOf()
        val newExerciseList = ArrayList(originalExerciseList.map { ArrayList(it) })
        if (newExerciseList.isEmpty()) {
            return null
        }

        var exerciseIndexCount = 0
        for (exerciseList in newExerciseList) {
            // Modifying by index, so can't be using a method to do stuff with the list.
            for (i in exerciseList.indices) {
                val originalSelectedExercise = exerciseList[i]

                if (exerciseIndexCount == exerciseIndex) {
                    if (originalSelectedExercise.exerciseKind != ExerciseType.STRENGTH) {
                        return null
                    }
                    val originalStrengthSetList = originalSelectedExercise.strengthSets ?: arrayListOf()
                    val newStrengthSetList = ArrayList(originalStrengthSetList)

                    val updatedSet = newStrengthSetList.getOrNull(setIndex) ?: return null
                    newStrengthSetList[setIndex] = onUpdateStrengthSet(updatedSet)

                    exerciseList[i] = originalSelectedExercise.copy(
                        strengthSets = newStrengthSetList
                    )

                    return originalWorkoutData?.copy(exerciseList = newExerciseList)
                }
                exerciseIndexCount++
            }
        }
        return null
    }

    /**
     * Appends an empty normal set to the STRENGTH or TIME exercise at the flat exerciseIndex, and
     * any other kind gives null. A null workout needs no separate check here, since its empty list
     * skips the loop and reaches the final null.
     */
    fun addMoreSet(workoutData: Workout?, exerciseIndex: Int): Workout? {
        val originalWorkoutData = workoutData
        val originalExerciseList = (originalWorkoutData?.exerciseList) ?: arrayListOf()
        val newExerciseList = ArrayList(originalExerciseList.map { ArrayList(it) })

        var exerciseIndexCount = 0
        for (exerciseList in newExerciseList) {
            for ((index, exercise) in exerciseList.withIndex()) {
                if (exerciseIndexCount == exerciseIndex) {
                    when (exercise.exerciseKind) {
                        ExerciseType.STRENGTH -> {
                            val updateExerciseSets = ArrayList(exercise.strengthSets ?: arrayListOf())
                            // The new setNo is the count of sets passing isNormalSet plus one, so
                            // three sets with two normal ones give "3". The new set always goes at
                            // the end of the list.
                            var setNumberCount = 0
                            for (set in updateExerciseSets) {
                                if (set.isNormalSet()) {
                                    setNumberCount += 1
                                }
                            }
                            // We add a new normal set.
                            updateExerciseSets.add(StrengthSetData(
                                setNo = (setNumberCount + 1).toString(),
                                totalReps = "",
                                total_weights = "",
                                setCode = NORMAL_SET_CODE
                            ))
                            exerciseList[index] = exercise.copy(strengthSets = updateExerciseSets)

                            return originalWorkoutData?.copy(exerciseList = newExerciseList)
                        }
                        ExerciseType.TIME -> {
                            // Same numbering as the strength branch, applied to timeSets with an
                            // empty completedTime.
                            val updateExerciseSets = ArrayList(exercise.timeSets ?: arrayListOf())
                            var setNumberCount = 0
                            for (set in updateExerciseSets) {
                                if (set.isNormalSet()) {
                                    setNumberCount += 1
                                }
                            }
                            // We add a new normal set.
                            updateExerciseSets.add(TimeSetData(
                                setNo = (setNumberCount + 1).toString(),
                                completedTime = "",
                                setCode = NORMAL_SET_CODE
                            ))
                            exerciseList[index] = exercise.copy(timeSets = updateExerciseSets)

                            return originalWorkoutData?.copy(exerciseList = newExerciseList)
                        }
                        else -> return null
                    }
                }
                exerciseIndexCount++
            }
        }
        return null
    }

    /**
     * Removes the set at setIndex from the STRENGTH or TIME exercise at the flat exerciseIndex.
     * The remaining sets keep their setNo strings as they were. Other kinds, out-of-range indexes,
     * or a null or empty workout give null.
     */
    fun removeSet(
        originalWorkoutData: Workout?,
        exerciseIndex: Int,
        setIndex: Int
    ): Workout? {
        val originalExerciseList = (originalWorkoutData?.exerciseList) ?: arrayListOf()
        val newExerciseList =
            ArrayList(originalExerciseList.map { ArrayList(it) })
        if (newExerciseList.isEmpty()) {
            return null
        }

        var itemCount = 0
        for (exerciseList in newExerciseList) {
            for ((index, exercise) in exerciseList.withIndex()) {
                if (exerciseIndex == itemCount) {
                    when (exercise.exerciseKind) {
                        ExerciseType.STRENGTH -> {
                            val originalSetList = exercise.strengthSets ?: arrayListOf()
                            val updateSetList = ArrayList(originalSetList)
                            // removeAt throws on an index outside the list, so the range is
                            // checked first; for sets [s0, s1] a setIndex of 2 returns null.
                            if (setIndex >= 0 && setIndex < updateSetList.size) {
                                updateSetList.removeAt(setIndex)
                                exerciseList[index] = exercise.copy(strengthSets = updateSetList)
                                return originalWorkoutData?.copy(exerciseList = newExerciseList)
                            }
                            return null
                        }
                        ExerciseType.TIME -> {
                            val originalSetList = exercise.timeSets ?: arrayListOf()
                            val updateSetList = ArrayList(originalSetList)
                            if (setIndex >= 0 && setIndex < updateSetList.size) {
                                updateSetList.removeAt(setIndex)
                                exerciseList[index] = exercise.copy(timeSets = updateSetList)
                                return originalWorkoutData?.copy(exerciseList = newExerciseList)
                            }
                            return null
                        }
                        else -> return null
                    }
                }
                itemCount++
            }
        }
        return null
    }

    /**
     * Reuses updateExerciseAt for the copy-and-replace walk and its null results, changing only
     * the exercise through copyWithToggleMarkCompletedValue.
     */
    fun toggleMarkAsComplete(originalWorkoutData: Workout?, exerciseIndex: Int): Workout? {
        return updateExerciseAt(originalWorkoutData, exerciseIndex) { exercise ->
            exercise.copyWithToggleMarkCompletedValue()
        }
    }

    /**
     * Checks each group in order and returns the first match from findExerciseOrNullBy. Unlike the
     * editing methods it matches by id and name, not by flat index, and it returns the stored
     * Exercise itself.
     */
    fun getExerciseLogicData(
        originalWorkoutData: Workout?,
        exerciseUIData: EditHistoryExerciseItemData
    ): Exercise? {
        val originalExerciseList = originalWorkoutData?.exerciseList
        if (originalExerciseList != null) {
            for (originalExercises in originalExerciseList) {
                val exercise = findExerciseOrNullBy(originalExercises, exerciseUIData)
                if (exercise != null) {
                    return exercise
                }
            }
        }
        return null
    }

    /**
     * onExerciseUpdated's result replaces the exercise at the flat exerciseIndex, with no check on
     * exercise kind. Null means a null or empty workout, or an index that matched no exercise.
     */
    fun updateExerciseAt(
        workoutData: Workout?,
        exerciseIndex: Int,
        onExerciseUpdated: (Exercise) -> Exercise
    ): Workout? {
        val originalWorkoutData = workoutData
        val originalExerciseList = (originalWorkoutData?.exerciseList) ?: arrayListOf()
        val newExerciseList = ArrayList(originalExerciseList.map { ArrayList(it) })
        if (newExerciseList.isEmpty()) {
            return null
        }

        var exerciseIndexCount = 0
        for (exerciseList in newExerciseList) {
            for ((index, originalSelectedExercise) in exerciseList.withIndex()) {
                if (exerciseIndexCount == exerciseIndex) {
                    exerciseList[index] = onExerciseUpdated(originalSelectedExercise)
                    return originalWorkoutData?.copy(exerciseList = newExerciseList)
                }
                exerciseIndexCount++
            }
        }
        return null
    }

    /**
     * Within one group, returns the first exercise whose exerciseId is non-null and equal to the
     * UI item's id and whose name also equals originalName.
     */
    private fun findExerciseOrNullBy(
        originalExercises: ArrayList<Exercise>,
        exerciseUIData: EditHistoryExerciseItemData
    ): Exercise? {
        // An id of -1 together with a null originalName leaves nothing to match, so the group is
        // skipped. An id of -1 with a name still goes through the loop, and it matches only an
        // exercise stored with id -1.
        if (
            exerciseUIData.exerciseId == -1 &&
            exerciseUIData.originalName == null
        ) {
            return null
        }
        var exercise: Exercise? = null
        for (originalExercise in originalExercises) {
            val exerciseId = originalExercise.exerciseId
            val matchingExerciseId = exerciseUIData.exerciseId
            if (
                exerciseId != null &&
                exerciseId == matchingExerciseId
            ) {
                if (originalExercise.exerciseName == exerciseUIData.originalName) {
                    exercise = originalExercise
                    break
                }
            }
        }
        return exercise
    }
}
