/*
 * Removes a deleted workout from the view model's in-memory state. It starts the local database
 * delete on the IO dispatcher without waiting for it. It then filters the entity list and the "My
 * Workouts" tab list, and drops the id from the id set and from every tab and tag list. It pushes
 * the filtered list to the UI state only when that tab is selected.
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

class DeletedWorkoutHandler(private val viewModel: WorkoutLibraryViewModelV2) {
    suspend fun handle(deletedId: String) {
        // handle does not wait for this launch, so the in-memory removal below can complete before
        // the delete call wrapped in withRetry(10) does.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            withRetry(10) {
                viewModel.localWorkoutRepository.deleteWorkoutEntityById(deletedId)
            }
        }
        val allUpdated = ArrayList<WorkoutEntity>()
        for (e in viewModel.allWorkoutEntities) {
            if (e.workoutId == deletedId) {
                // skip
            } else {
                allUpdated.add(e)
            }
        }
        // Clearing and refilling keeps the view model's existing list instance instead of
        // replacing it.
        viewModel.allWorkoutEntities.apply { clear(); addAll(allUpdated) }
        val filtered = ArrayList<WorkoutLibraryItemData>()
        // A missing tab entry is read as empty, so an empty list is stored back.
        for (w in viewModel.tabToWorkoutsMap["My Workouts"] ?: ArrayList<WorkoutLibraryItemData>()) {
            if (w.workoutId == deletedId) {
                // skip
            } else {
                filtered.add(w)
            }
        }
        viewModel.tabToWorkoutsMap["My Workouts"] = filtered
        // The id set and every other tab and tag list drop it too, so no tab or tag shows it again.
        viewModel.workoutIdSet.remove(deletedId)
        (viewModel.tabToWorkoutsMap.values + viewModel.tagToWorkoutsMap.values).forEach { list -> list.removeAll { it.workoutId == deletedId } }
        if (viewModel.selectedTab == "My Workouts") {
            viewModel._uiDataState.update {
                it.copy(workoutItems = filtered.toImmutableList())
            }
        }
    }
}
