/*
 * Merges a new workout entity into the view model's state. It caches the entity in the background,
 * adds it to the sorted "My Workouts" list and the entity list, and pushes the list to the UI only
 * while that tab is selected.
 */
package com.dranelia.method.ui.workoutLibrary

import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class NewWorkoutHandler(
    private val viewModel: WorkoutLibraryViewModelV2
) {
    suspend operator fun invoke(
        entity: WorkoutEntity
    ) {
        // Set.add returns false for an id already present, so repeated arrivals of the same
        // workout are skipped entirely.
        if (viewModel.workoutIdSet.add(entity.workoutId)) {

            // The cache write runs inside withRetry(10) on the IO dispatcher in its own coroutine,
            // so it never delays the in-memory updates below.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                withRetry(10) {
                    viewModel.localWorkoutRepository.addCacheWorkout(entity)
                }
            }

            // 1️⃣ Convert new DB entity to UI model
            val newWorkout = WorkoutLibraryItemData.fromEntity(entity)

            // 2️⃣ Add new workout ONLY to "My Workouts" list
            val updatedMyWorkouts = (viewModel.tabToWorkoutsMap["My Workouts"]
                ?: mutableListOf())
                .apply {
                    add(newWorkout)
                    // Sorting again after each append keeps the tab alphabetical by name.
                    sortBy { it.workoutName }
                }

            // 3️⃣ Update cached map
            viewModel.tabToWorkoutsMap["My Workouts"] = updatedMyWorkouts
            viewModel.allWorkoutEntities.add(entity)

            // 4️⃣ If user is on "My Workouts", update UI live
            if (viewModel.selectedTab == "My Workouts") {
                viewModel._uiDataState.update { ui ->
                    ui.copy(workoutItems = updatedMyWorkouts.toImmutableList())
                }
            }
        }

    }
}
