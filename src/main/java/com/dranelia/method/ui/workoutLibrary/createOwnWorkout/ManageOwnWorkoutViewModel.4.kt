package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder.ExerciseReorderEngine
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder.ReorderResult
import java.util.ArrayList
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Every edit runs on Dispatchers.Default under cacheMutex, so edits are applied one at a time.
 * Each one reads the cached lists, builds new ones and writes them back before publishing.
 */
class ManageOwnWorkoutViewModel : BaseAppViewModel() {

    // exercise lists / cache
    private val cacheMutex = Mutex()
    /**
     * Meant to run parallel to exerciseAndSets, one key per entry. Reorders hand a snapshot of it
     * to ExerciseReorderEngine.
     */
    private val _exerciseKeys = mutableListOf<String>()
    /**
     * Every handler reads this, so it must be assigned before the first call or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var cacheEditWorkoutData: CustomWorkoutViewModelData

    /**
     * The cached key picks the mode. "exercise" appends each item, "superset" inserts after
     * positionSave. Either way the key ends as "exercise".
     */
    fun onExercisesAdded(items: List<Exercise>) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val currentList = cacheEditWorkoutData.exerciseAndSets.toMutableList()
                val currentSetList = cacheEditWorkoutData.setList.toMutableList()

                when (cacheEditWorkoutData.key) {
                    "exercise" -> {
                        items.forEach { exercise ->
                            val prefix = nextPrefix(currentList, "exercise", null)

                            currentList.add(
                                DraftOwnExerciseData(
                                    name = exercise.exerciseName,
                                    workoutKey = exercise.exerciseId.toString(),
                                    subWorkout = "",
                                    exercisePrefix = prefix,
                                    setsCount = 0,
                                    setText = exercise.totalSetString,
                                    repsValue = exercise.repsString,
                                    kgOfBeltValue = "",
                                    restTime = exercise.restTimeString,
                                    exerciseType = exercise.exerciseType,
                                    exerciseTime = exercise.exerciseTime
                                ))
                            // Keeps setList the same length as exerciseAndSets, with 0 meaning the
                            // entry is not grouped.
                            currentSetList.add(0)
                        }

                        cacheEditWorkoutData.key = "exercise"
                    }

                    "superset" -> {
                        // positionSave moves to each inserted entry, so several items chain in
                        // order. For example, with positionSave 2 and setsCount 1, the new size is
                        // 2, the item lands at 3, and positionSave becomes 3. A null or
                        // out-of-range position skips the item.
                        items.forEach { exercise ->
                            var savedPosition = cacheEditWorkoutData.positionSave ?: -1

                            if (savedPosition in currentList.indices) {
                                val prefix =
                                    nextPrefix(currentList, "sets", savedPosition)

                                // A null setsCount counts as a group of one existing entry.
                                val superSetCount = currentList[savedPosition].setsCount ?: 0

                                val newSetNumber = superSetCount + 1

                                if (savedPosition in currentSetList.indices) {
                                    currentSetList[savedPosition] = newSetNumber

                                    // Every entry of the grown superset group carries the new group size.
                                    for (offset in 0 until newSetNumber) {
                                        // Walks backwards from the saved position, newSetNumber
                                        // entries in all. Indices below 0 are skipped.
                                        val index = savedPosition - offset

                                        if (index in currentSetList.indices) {
                                            currentSetList[index] = newSetNumber
                                        }
                                    }

                                    // The new exercise goes right after the saved position.
                                    savedPosition++

                                    currentSetList.add(savedPosition, newSetNumber)

                                    currentList.add(
                                        savedPosition,
                                        DraftOwnExerciseData(
                                            name = exercise.exerciseName,
                                            workoutKey = exercise.exerciseId.toString(),
                                            subWorkout = "",
                                            exercisePrefix = prefix,
                                            setsCount = newSetNumber,
                                            setText = "",
                                            repsValue = "",
                                            kgOfBeltValue = "",
                                            restTime = "",
                                            exerciseType = exercise.exerciseType,
                                            exerciseTime = exercise.exerciseTime
                                        ))

                                    // Keep the key list aligned with the inserted entry.
                                    if (savedPosition <= _exerciseKeys.size) {
                                        _exerciseKeys.add(savedPosition, UUID.randomUUID().toString())
                                    }

                                    cacheEditWorkoutData.positionSave = savedPosition
                                }
                            }
                        }

                        cacheEditWorkoutData.key = "exercise"
                    }
                }

                // Written back even when the key matched neither branch, which publishes unchanged
                // copies.
                cacheEditWorkoutData.exerciseAndSets = currentList
                cacheEditWorkoutData.setList = currentSetList
                publishExercises()
            }
        }
    }

    fun onExerciseDescriptionEdited(position: Int, description: String) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val list = cacheEditWorkoutData.exerciseAndSets

                // return@launch leaves withLock, which still releases the mutex.
                if (position !in list.indices) return@launch

                val mutableList = list.toMutableList()

                mutableList[position] =
                    mutableList[position].copy(subWorkout = description)

                // Records the edited row and puts the screen back in "exercise" mode.
                cacheEditWorkoutData.positionSave = position
                cacheEditWorkoutData.key = "exercise"
                cacheEditWorkoutData.exerciseAndSets = mutableList
                publishExercises()
            }
        }
    }

    fun onDeleteExercise(position: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // Work on copies; the cache is written once at the end.
                val currentList = cacheEditWorkoutData.exerciseAndSets.toMutableList()
                val currentSetList = cacheEditWorkoutData.setList.toMutableList()

                // Ignore positions outside either list.
                if (position !in currentList.indices || position !in currentSetList.indices) return@launch

                val setname = currentList[position].setText
                // The group key comes from setText, so an entry with a null or blank setText is
                // left in place.
                if (setname.isNullOrBlank()) return@launch

                try {
                    // First character of the set text identifies the group.
                    val key = setname.toCharArray()[0]

                    // Remove the targeted exercise from both parallel lists.
                    currentSetList.removeAt(position)
                    currentList.removeAt(position)
                    if (position in _exerciseKeys.indices) _exerciseKeys.removeAt(position)

                    // Renumber every remaining entry sharing the removed set's key prefix.
                    var nextSetNumber = 0
                    val matching = ArrayList<Int>()
                    // Every entry whose setText starts with the same character is renumbered,
                    // wherever it sits. For example, after deleting "A2" from "A1","A2","A3", the
                    // rest become "A1","A2" with setsCount 0 and 1.
                    currentList.indices.forEach { i ->
                        val t = currentList[i].setText
                        if (!t.isNullOrBlank() && t.toCharArray()[0] == key) {
                            currentList[i].setText = "$key${++nextSetNumber}"
                            currentList[i].setsCount = nextSetNumber - 1
                            matching.add(i)
                        }
                    }
                    // nextSetNumber now equals the number of matches, so each matching setList
                    // slot gets matches minus one. In the example above that is 1.
                    matching.forEach { j -> currentSetList[j] = nextSetNumber - 1 }

                    updateExercisesCodeInPlace(currentList)

                    cacheEditWorkoutData.exerciseAndSets = currentList
                    cacheEditWorkoutData.setList = currentSetList
                    publishExercises()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }

    fun onExerciseMoved(fromIndex: Int, toIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val currentList = cacheEditWorkoutData.exerciseAndSets
                val currentSetList = cacheEditWorkoutData.setList

                // Passes a copy of the keys. A null result means the move was rejected and nothing
                // changes.
                val result =
                    ExerciseReorderEngine.move(
                        currentList, currentSetList, _exerciseKeys.toList(), fromIndex, toIndex
                    )
                        ?: return@launch  // no-op: engine rejected the move

                applyReorderResult(result)
                publishExercises()
            }
        }
    }

    /**
     * Replaces all three parallel lists from the engine result so they stay the same length and
     * order.
     */
    private fun applyReorderResult(r: ReorderResult) {
        val mutableList = r.exercises.toMutableList()
        updateExercisesCodeInPlace(mutableList)
        cacheEditWorkoutData.exerciseAndSets = mutableList
        cacheEditWorkoutData.setList = r.setList.toMutableList()
        _exerciseKeys.clear()
        _exerciseKeys.addAll(r.exerciseKeys)
    }
}
