/*
 * Adds a reloaded workout to the library at most once per id. It caches the entity in the
 * background, inserts it into the My Workouts list sorted by name, and refreshes the UI state only
 * while that tab is selected.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutLibraryItemData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

suspend fun WorkoutLibraryViewModelV2.handleWorkoutReload(entity: WorkoutEntity) {
    if (entity.workoutId !in workoutIdSet) {
        workoutIdSet.add(entity.workoutId)
        // The cache write is launched on IO inside withRetry(10) and not awaited, so the list
        // below updates without waiting for it.
        viewModelScope.launch(Dispatchers.IO) {
            withRetry(10) {
                localWorkoutRepository.addCacheWorkout(entity)
            }
        }
        val workoutLibItemData = WorkoutLibraryItemData.fromEntity(entity)
        // A missing tab entry starts as an empty list, which is stored back below.
        val workoutList = tabToWorkoutsMap["My Workouts"] ?: mutableListOf()

        workoutList.add(workoutLibItemData)
        workoutList.sortBy { it.workoutName }

        tabToWorkoutsMap["My Workouts"] = workoutList
        allWorkoutEntities.add(entity)

        if (selectedTab == "My Workouts") {
            _uiDataState.update {
                it.copy(
                    workouts = workoutList.toImmutableList()
                )
            }
        }
    }
}
