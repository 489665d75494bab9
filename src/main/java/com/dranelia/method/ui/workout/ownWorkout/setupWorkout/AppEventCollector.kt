/*
 * Passes each new WorkoutEntity app event to the view model's onAddNewWorkout once, tracking
 * handled ids in the shared createEditCustomProgramConsumedEventIds collection.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventData
import kotlinx.coroutines.flow.FlowCollector

internal class AppEventCollector(
    private val viewModel: CreateOwnProgramStepTwoViewModel
) : FlowCollector<AppEventData<Any?>> {
    override suspend fun emit(data: AppEventData<Any?>) {
        // The id is recorded before the payload is checked, so an event whose data is not a
        // WorkoutEntity is also never handled again.
        if (createEditCustomProgramConsumedEventIds.contains(data.id)) return

        createEditCustomProgramConsumedEventIds.add(data.id)
        (data.data as? WorkoutEntity)?.let { viewModel.onAddNewWorkout(it) }
    }
}
