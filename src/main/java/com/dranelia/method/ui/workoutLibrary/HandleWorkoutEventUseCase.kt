/*
 * Subscribes to four workout events from AppEventStore and forwards each one to a suspend callback
 * supplied by the caller. invoke launches one long-running collector per event name on an IO
 * scope, and dispose cancels all of them. Every collector first records the event id in the
 * top-level workoutLibraryConsumedEventIds set. That set is shared by all instances in the
 * process, so an id handled once is skipped on every later emission, by this or any other
 * instance.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Ids of events already handled, so each event is consumed only once
val workoutLibraryConsumedEventIds = hashSetOf<String>()

/**
 * Callers call invoke to start listening and dispose to stop; the callbacks run on Dispatchers.IO
 * threads.
 */
class HandleWorkoutEventUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {

    // The Job makes the scope cancellable as a whole, so dispose stops all four collectors at
    // once.
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    // Once the scope is cancelled, coroutines that invoke launches later are cancelled straight
    // away, so this instance cannot listen again.
    fun dispose() {
        scope.cancelSafe()
    }

    // Each call adds four more collectors to the same scope; the listeners run independently, in
    // no set order.
    operator fun invoke(
        reloadWorkoutLibraryCollector: suspend () -> Unit,
        addWorkoutCollector: suspend (WorkoutEntity) -> Unit,
        editWorkoutCollector: suspend (WorkoutEntity) -> Unit,
        deleteWorkoutCollector: suspend (String) -> Unit
    ) {
        listenEventReloadWorkoutLibrary(
            reloadWorkoutLibraryCollector
        )

        listenEventAddWorkout(
            addWorkoutCollector
        )

        listenEventEditWorkout(
            editWorkoutCollector
        )

        listenEventDeleteWorkout(
            deleteWorkoutCollector
        )
    }

    private fun listenEventReloadWorkoutLibrary(
        reloadWorkoutLibraryCollector: suspend () -> Unit
    ) {
        scope.launch {
            appEventStore
                .getSharedFlow("EVENT_RELOAD_WORKOUT_LIBRARY")
                .collect {
                    // The id is recorded before the callback runs, so the event stays consumed
                    // even if the callback throws.
                    if (workoutLibraryConsumedEventIds.contains(it.id)) {
                        return@collect
                    }

                    workoutLibraryConsumedEventIds.add(it.id)
                    reloadWorkoutLibraryCollector()
                }
        }
    }

    private fun listenEventAddWorkout(
        addWorkoutCollector: suspend (WorkoutEntity) -> Unit
    ) {
        scope.launch {
            appEventStore
                .getSharedFlow("EVENT_CREATED_WORKOUT")
                .collect {
                    // HashSet.add returns false when the id is already present, so this single
                    // call both checks and records it.
                    if (!workoutLibraryConsumedEventIds.add(it.id)) {
                        return@collect
                    }

                    (it.data as? WorkoutEntity)?.let { workout ->
                        addWorkoutCollector(workout)
                    }
                }
        }
    }

    private fun listenEventEditWorkout(
        editWorkoutCollector: suspend (WorkoutEntity) -> Unit
    ) {
        scope.launch {
            appEventStore
                .getSharedFlow("EVENT_EDITED_WORKOUT")
                .collect {
                    if (workoutLibraryConsumedEventIds.contains(it.id)) {
                        return@collect
                    }

                    // The id is recorded even when data is not a WorkoutEntity, so such an event
                    // is dropped and never retried.
                    workoutLibraryConsumedEventIds.add(it.id)

                    (it.data as? WorkoutEntity)?.let { workout ->
                        editWorkoutCollector(workout)
                    }
                }
        }
    }

    private fun listenEventDeleteWorkout(
        deleteWorkoutCollector: suspend (String) -> Unit
    ) {
        scope.launch {
            appEventStore
                .getSharedFlow("EVENT_DELETED_WORKOUT")
                .collect {
                    if (workoutLibraryConsumedEventIds.contains(it.id)) {
                        return@collect
                    }

                    // The id is recorded before the type and blank checks, so a non-String or
                    // blank payload still uses up the event.
                    workoutLibraryConsumedEventIds.add(it.id)

                    (it.data as? String)?.let { workoutId ->
                        if (workoutId.isBlank()) {
                            // A whitespace-only id is dropped without calling
                            // deleteWorkoutCollector.
                            return@collect
                        }

                        deleteWorkoutCollector(workoutId)
                    }
                }
        }
    }
}
