/*
 * Receives app events and passes each WorkoutEntity payload to the view model's onAddNewWorkout.
 * Every event's id is added to the shared createEditCustomProgramConsumedEventIds before dispatch,
 * so a repeated id is skipped, including the ids of non-workout events.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventData
import kotlinx.coroutines.flow.FlowCollector

class ListenEventsCollector(
    private val viewModel: CreateEditCustomProgramViewModel
) : FlowCollector<AppEventData<Any>> {
    override suspend fun emit(value: AppEventData<Any>) {
        val eventId = value.id
        // Each event is handled only once
        if (eventId !in createEditCustomProgramConsumedEventIds) {
            createEditCustomProgramConsumedEventIds.add(eventId)
            when (value.data) {
                is WorkoutEntity -> {
                    viewModel.onAddNewWorkout(value.data)
                }
            }
        }
    }
}
