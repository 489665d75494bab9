/*
 * Applies an edited workout to the view model's in-memory state. It launches persistence on the IO
 * dispatcher without waiting for it. It swaps the matching entity in the entity list and rebuilds
 * the matching "My Workouts" item from it. It then refreshes the UI list when that tab is
 * selected.
 */
package com.dranelia.method.ui.workoutLibrary

import androidx.lifecycle.viewModelScope
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UpdatedWorkoutHandler(private val viewModel: WorkoutLibraryViewModelV2) {
    suspend fun handle(entity: WorkoutEntity) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            persistWorkoutEntity(viewModel, entity)
        }
        val allUpdated = ArrayList<WorkoutEntity>()
        for (e in viewModel.allWorkoutEntities) {
            // Matching is by workoutId, and an entity whose id is not already listed is never
            // appended, so this step only replaces entries.
            if (e.workoutId == entity.workoutId) {
                allUpdated.add(entity)
            } else {
                allUpdated.add(e)
            }
        }
        viewModel.allWorkoutEntities.apply { clear(); addAll(allUpdated) }
        val updatedMap = ArrayList<WorkoutLibraryItemData>()
        // A missing tab entry is read as empty, so an empty list is stored back.
        for (w in viewModel.tabToWorkoutsMap["My Workouts"] ?: ArrayList<WorkoutLibraryItemData>()) {
            if (w.workoutId == entity.workoutId) {
                updatedMap.add(WorkoutLibraryItemData.fromEntity(entity))
            } else {
                updatedMap.add(w)
            }
        }
        viewModel.tabToWorkoutsMap["My Workouts"] = updatedMap
        if (viewModel.selectedTab == "My Workouts") {
            viewModel._uiDataState.update {
                it.copy(workoutItems = updatedMap.toImmutableList())
            }
        }
    }
    private suspend fun persistWorkoutEntity(
        viewModel: WorkoutLibraryViewModelV2,
        entity: WorkoutEntity
    ) {
    }
}
