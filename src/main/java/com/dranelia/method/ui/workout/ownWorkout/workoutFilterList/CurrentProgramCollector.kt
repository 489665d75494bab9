/*
 * Collects current-program emissions into the view model; each one overwrites
 * currentProgramEntity, so only the latest is kept.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import com.dranelia.method.data.entities.CurrentProgramEntity
import kotlinx.coroutines.flow.FlowCollector

class CurrentProgramCollector(
    private val viewModel: WorkoutLibraryViewModelV2
) : FlowCollector<CurrentProgramEntity> {
    override suspend fun emit(value: CurrentProgramEntity) {
        viewModel.currentProgramEntity = value
    }
}
