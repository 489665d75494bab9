/*
 * Routes app-wide events for a program category screen to callbacks supplied by the caller. invoke
 * first merges the workouts screen's consumed event ids into the shared consumed-id collection.
 * For category "246" it then listens for reload events and delegates add, edit and delete events;
 * any other category only listens for purchase events. Each listener runs on a private IO scope
 * and handles an event id once by recording it in that collection. Every invoke call starts new
 * collectors, and dispose stops them.
 */
package com.dranelia.method.ui.calendar.programcategory.usecase

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.usecase.GetRefreshCacheProgramsByCategoryUseCase
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase
import com.dranelia.method.domain.program.programList.usecase.ProgramsByCategoryData
import com.dranelia.method.ui.calendar.workoutsHome.usecases.workoutsScreenConsumedEventIds

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HandleEventsProgramCategoryUseCase @Inject constructor(
    private val appEventStore: AppEventStore,
    private val observeRefreshCacheUseCase: GetRefreshCacheProgramsByCategoryUseCase,
    private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase
) {
    /**
     * Owns every coroutine started here, so cancelling it in dispose stops all listeners and
     * refreshes.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Keeps the latest refresh so a newer reload event replaces an older fetch instead of running
     * beside it.
     */
    private var getRefreshCacheJob: Job? = null

    operator fun invoke(
        categoryId: String,
        reloadProgramsCollector: suspend (ApiState<ProgramsByCategoryData>, CoroutineScope) -> Unit,
        addProgramCollector: suspend (MinimalProgramEntity) -> Unit,
        editProgramCollector: suspend (MinimalProgramEntity) -> Unit,
        deleteProgramCollector: suspend (String) -> Unit,
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit

    ) {
        //pass to usecases the screen events
        programsByCategoryConsumedEventIds.addAll(workoutsScreenConsumedEventIds)
        when (categoryId) {
            "246" -> {
                listenEventReloadPrograms(categoryId, reloadProgramsCollector)
                // The edit callback receives only the program, and the handler's second argument
                // is dropped.
                handleCustomProgramEventsUseCase.invoke(
                    programsByCategoryConsumedEventIds,
                    addProgramCollector,
                    { program, _ ->
                        editProgramCollector.invoke(program)
                    },
                    deleteProgramCollector
                )

            }
            else -> {
                // Other categories get no reload, add, edit or delete handling, only purchase
                // updates.
                listenEventPurchase(updateUiAfterPurchaseCollector)
            }
        }
    }

    /**
     * Trigger an api call to re-fetch the programs of the category when a reload event arrives
     */
    private fun listenEventReloadPrograms(
        categoryId: String,
        reloadProgramsCollector: suspend (ApiState<ProgramsByCategoryData>, CoroutineScope) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
                .collect { appEvent ->
                    if (programsByCategoryConsumedEventIds.contains(appEvent.id).not()) {
                        // Recording the id before launching stops the same event id from
                        // triggering a second fetch here, or on any screen sharing this
                        // collection.
                        programsByCategoryConsumedEventIds.add(appEvent.id)
                        // Cancelling first means only the newest reload reaches the collector:
                        // with events A then B, A's fetch is cancelled and only B's states are
                        // delivered.
                        getRefreshCacheJob.cancelSafeIfRunning()
                        getRefreshCacheJob = scope.launch(Dispatchers.IO) {
                            // Every emitted ApiState is forwarded with this class's scope, so work
                            // the collector launches in it is also cancelled by dispose.
                            observeRefreshCacheUseCase(categoryId, timestamp = appEvent.eventTimestamp)
                                .catchSimply().collect { apiState ->
                                    reloadProgramsCollector(apiState, scope)
                                }
                        }
                    }
                }
        }
    }


    /**
     * Trigger UI update, without calling api, after user makes a purchase
     */
    private fun listenEventPurchase(
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE")
                .collect { event ->
                    if (programsByCategoryConsumedEventIds.add(event.id)) {
                        when (val data = event.data) {
                            is OnPurchaseEventData -> {
                                updateUiAfterPurchaseCollector(data)
                            }
                        }
                    }
                }
        }
    }


    /**
     * Call when the screen is done, or the collectors keep running.
     */
    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }
}
