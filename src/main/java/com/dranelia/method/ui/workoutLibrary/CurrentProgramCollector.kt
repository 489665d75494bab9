package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.data.local.entities.CurrentProgramEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that updates viewModel.currentProgramEntity when new value comes from flow.
 */
internal class CurrentProgramCollector<T>(
    private val viewModel: WorkoutLibraryViewModelV2
) : FlowCollector<CurrentProgramEntity> {
    override suspend fun emit(value: CurrentProgramEntity) {
        // Each emission overwrites the previous value, so the latest entity always wins.
        viewModel.currentProgramEntity = value
    }
}
