/*
 * Connects a program-category screen to app-wide events. For one category it reloads programs on
 * reload events and forwards custom program add, edit and delete events; every other category
 * listens only for purchase events. Each handler checks a shared set of consumed event ids so that
 * a given id is acted on once. Collection runs in a private IO scope, and dispose cancels it
 * together with the custom-program handler.
 */
package com.dranelia.method.ui.programsByCategory.usecase

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.usecase.program.GetRefreshCacheProgramsByCategoryUseCase
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase
import com.dranelia.method.domain.usecase.program.ProgramsByCategoryData
import com.dranelia.method.ui.workoutsHome.usecases.workoutsScreenConsumedEventIds
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HandleEventsProgramCategoryUseCase @Inject constructor(
    private val appEventStore: AppEventStore,
    private val observeRefreshCacheUseCase: GetRefreshCacheProgramsByCategoryUseCase,
    private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase
){


    /**
     * Parent for every collector launched here; cancelling it in dispose stops all of them.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Tracks the refresh currently running, so that a newer reload event can cancel it.
     */
    private var getRefreshCacheJob: Job? = null

    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }

    operator fun invoke(
        categoryId: String,
        reloadProgramsCollector: suspend (state: ApiState<ProgramsByCategoryData>, scope: CoroutineScope) -> Unit,
        addProgramCollector: suspend (program: ProgramSummary) -> Unit,
        editProgramCollector: suspend (program: ProgramSummary) -> Unit,
        deleteProgramCollector: suspend (programId: String) -> Unit,
        updateUiAfterPurchaseCollector: suspend (data: OnPurchaseEventData) -> Unit
    ) {
        // Ids already consumed by the workouts screen are added, so events handled there are
        // skipped here too.
        programsByCategoryConsumedEventIds.addAll(workoutsScreenConsumedEventIds)

        // Custom program events and reloads are only handled for category "246"; other categories listen for purchases
        if (categoryId == "246") {
            listenEventReloadPrograms(categoryId, reloadProgramsCollector)
            // The edit callback's second argument is dropped, so only the program reaches
            // editProgramCollector.
            handleCustomProgramEventsUseCase(
                programsByCategoryConsumedEventIds,
                addProgramCollector,
                { p, _ -> editProgramCollector(p) },
                deleteProgramCollector
            )
        } else {
            listenEventPurchase(updateUiAfterPurchaseCollector)
        }

    }

    private fun listenEventPurchase(updateUiAfterPurchaseCollector: suspend (data: OnPurchaseEventData) -> Unit) {
        scope.launch {
            // add returns false for an id already in the set, so duplicate events are dropped
            // before any work is done.
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE").collect { event ->
                if (!programsByCategoryConsumedEventIds.add(event.id)) return@collect
                // The id was recorded above, so an event carrying other data is consumed without
                // calling the collector.
                val d = event.data as? OnPurchaseEventData ?: return@collect
                updateUiAfterPurchaseCollector(d)
            }
        }
    }

    private fun listenEventReloadPrograms(
        categoryId: String,
        reloadProgramsCollector: suspend (state: ApiState<ProgramsByCategoryData>, scope: CoroutineScope) -> Unit
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES").collect { event ->

                if (programsByCategoryConsumedEventIds.contains(event.id)) return@collect
                // The id is recorded before fetching, so a repeat of the same event never starts a
                // second refresh.
                programsByCategoryConsumedEventIds.add(event.id)

                // Only the latest reload request keeps fetching
                getRefreshCacheJob.cancelSafeIfRunning()

                // If reload A is followed by reload B, A's job is cancelled before B's starts, so
                // only B's states reach reloadProgramsCollector.
                getRefreshCacheJob = scope.launch(Dispatchers.IO) {
                    // Each state is passed on with this class's scope, so anything the collector
                    // launches there is cancelled by dispose.
                    observeRefreshCacheUseCase(
                        categoryId,
                        event.eventTimestamp
                    ).catchSimply().collect { response ->
                        reloadProgramsCollector(response, scope)
                    }
                }
            }
        }
    }

}

/**
 * This top-level set is shared by every instance and is never cleared by dispose, so an id stays
 * consumed for the life of the process.
 */
val programsByCategoryConsumedEventIds = hashSetOf<String>()
