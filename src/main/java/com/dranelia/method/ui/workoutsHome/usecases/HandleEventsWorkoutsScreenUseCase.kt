/*
 * Bridges app-wide events to the workouts screen: invoke starts one collector per event key on a
 * background scope. Each collector passes the event, or data pulled from its payload, to the
 * matching callback. A shared set of consumed event ids stops an id from being acted on again once
 * any listener has recorded it, and the collectors run until dispose cancels the scope.
 */
package com.dranelia.method.ui.workoutsHome.usecases

import java.util.HashSet
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Top-level, so recorded ids outlive any one use case instance and are shared by every listener;
 * ids are never removed, so a re-emitted event with a known id is ignored.
 */
val workoutsScreenConsumedEventIds = HashSet<String>()

class HandleEventsWorkoutsScreenUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {

    // SupervisorJob keeps one failing collector from cancelling the others; once dispose cancels
    // it, this scope starts no new coroutines, so the instance cannot be reused.
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Must be called to start listening; a second call launches another full set of collectors on
    // the same scope.
    operator fun invoke(
        onReloadCurrentProgram: suspend () -> Unit,
        onUpdateCurrentProgramCache: suspend () -> Unit,
        addWorkoutToCurrentProgramCollector: suspend (String, String, Boolean) -> Unit,
        reloadRecommendedProgramsCollector: suspend () -> Unit,
        refreshPreloadData: suspend () -> Unit,
        refreshWorkoutLibraryData: suspend () -> Unit,
        updateUiAfterPurchaseCollector: suspend (User?) -> Unit,
        onRollingProgramNotificationReceived: suspend (List<PublishedProgramFirebaseData>) -> Unit,
        onSwitchRollingProgram: suspend (List<PublishedProgramFirebaseData>) -> Unit
    ) {
        listenEventReloadCurrentProgram(onReloadCurrentProgram)
        listenEventUpdateCurrentProgramCache(onUpdateCurrentProgramCache)
        listenEventAddWorkoutToCurrentProgram(addWorkoutToCurrentProgramCollector)
        listenEventReloadRecommendedPrograms(reloadRecommendedProgramsCollector)
        listenEventReloadFullTrainingPrograms(refreshPreloadData)
        listenEventReloadWorkoutLibrary(refreshWorkoutLibraryData)
        listenEventUpdateUiAfterPurchase(updateUiAfterPurchaseCollector)
        listenEventRollingProgramNotification(onRollingProgramNotificationReceived)
        listenEventSwitchProgramNotification(onSwitchRollingProgram)
    }

    private fun listenEventReloadCurrentProgram(onReloadCurrentProgram: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_CURRENT_PROGRAM").collect {
                // The id is recorded before the callback runs, so it counts as consumed even if
                // the callback fails.
                if (!workoutsScreenConsumedEventIds.contains(it.id)) {
                    workoutsScreenConsumedEventIds.add(it.id)
                    onReloadCurrentProgram.invoke()
                }
            }
        }
    }

    private fun listenEventUpdateCurrentProgramCache(onUpdateCurrentProgramCache: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_UPDATE_CURRENT_PROGRAM_CACHE").collect {
                if (!workoutsScreenConsumedEventIds.contains(it.id)) {
                    workoutsScreenConsumedEventIds.add(it.id)
                    onUpdateCurrentProgramCache.invoke()
                }
            }
        }
    }

    private fun listenEventAddWorkoutToCurrentProgram(
        addWorkoutToCurrentProgramCollector: suspend (String, String, Boolean) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_ADD_WORKOUT_TO_CURRENT_PROGRAM").collect {
                // HashSet.add returns true only for a new id, so this checks and records in one
                // step; the id is recorded even when the payload is not a WorkoutEntity, and that
                // event is then dropped without a callback. A null name is passed as an empty
                // string and a null own-workout flag as false.
                if (workoutsScreenConsumedEventIds.add(it.id)) {
                    (it.data as? WorkoutEntity)?.let { workout ->
                        addWorkoutToCurrentProgramCollector.invoke(
                            workout.workoutId,
                            workout.workoutName ?: "",
                            workout.isOwnWorkout == true
                        )
                    }
                }
            }
        }
    }

    private fun listenEventReloadRecommendedPrograms(reloadRecommendedProgramsCollector: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_RECOMMENDED_PROGRAMS")
                .collect {
                    if (!workoutsScreenConsumedEventIds.contains(it.id)) {
                        workoutsScreenConsumedEventIds.add(it.id)
                        reloadRecommendedProgramsCollector.invoke()
                    }
                }
        }
    }

    // Receives the refreshPreloadData callback from invoke and runs it on the
    // programs-and-categories reload event.
    private fun listenEventReloadFullTrainingPrograms(reloadFullTrainingProgramsCollector: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES").collect {
                if (!workoutsScreenConsumedEventIds.contains(it.id)) {
                    workoutsScreenConsumedEventIds.add(it.id)
                    reloadFullTrainingProgramsCollector.invoke()
                }
            }
        }
    }

    private fun listenEventReloadWorkoutLibrary(reloadWorkoutLibraryCollector: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_WORKOUT_LIBRARY").collect {
                if (!workoutsScreenConsumedEventIds.contains(it.id)) {
                    workoutsScreenConsumedEventIds.add(it.id)
                    reloadWorkoutLibraryCollector.invoke()
                }
            }
        }
    }

    private fun listenEventUpdateUiAfterPurchase(updateUiAfterPurchaseCollector: suspend (User?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE").collect {
                // An event whose payload is not OnPurchaseEventData is consumed without invoking
                // the callback; the user passed on may be null.
                if (workoutsScreenConsumedEventIds.add(it.id)) {
                    (it.data as? OnPurchaseEventData)?.let { eventData ->
                        updateUiAfterPurchaseCollector.invoke(eventData.user)
                    }
                }
            }
        }
    }

    private fun listenEventRollingProgramNotification(
        onRollingProgramNotificationReceived: suspend (List<PublishedProgramFirebaseData>) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("KEY_NEW_PUBLISHED_PROGRAMS").collect {
                if (workoutsScreenConsumedEventIds.add(it.id)) {
                    // A payload that is not a list becomes an empty list and other element types
                    // are filtered out, so the callback still runs, possibly with an empty list;
                    // e.g. a list of two program items and one string yields two items.
                    val data = (it.data as? List<*>)
                        ?.filterIsInstance<PublishedProgramFirebaseData>().orEmpty()
                    onRollingProgramNotificationReceived.invoke(data)
                }
            }
        }
    }

    private fun listenEventSwitchProgramNotification(
        onSwitchRollingProgram: suspend (List<PublishedProgramFirebaseData>) -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("KEY_SWITCH_PROGRAM").collect {
                if (workoutsScreenConsumedEventIds.add(it.id)) {
                    val data = (it.data as? List<*>)
                        ?.filterIsInstance<PublishedProgramFirebaseData>().orEmpty()
                    onSwitchRollingProgram.invoke(data)
                }
            }
        }
    }

    // Cancels every collector launched by invoke; the consumed-id set is left as it is.
    fun dispose() {
        scope.cancelSafe()
    }
}
