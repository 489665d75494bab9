/*
 * Subscribes a program-list screen to app events (reloads, custom program add, edit and delete,
 * and purchases) and forwards each new event to suspend callbacks the caller supplies. invoke
 * starts the reload and purchase listeners in this class's IO scope and hands custom program
 * events to HandleCustomProgramEventsUseCase. dispose stops both. All of them skip repeated events
 * through the shared viewAllProgramsConsumedEventIds set.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms.usecases

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase
import com.dranelia.method.ui.calendar.programcategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.calendar.workoutsHome.usecases.workoutsScreenConsumedEventIds
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HandleEventsViewProgramUseCase @Inject constructor(
    private val appEventStore: AppEventStore,
    private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase,
) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Cancels both this scope and the delegated use case; after that, invoke launches no further
     * listeners in this scope.
     */
    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }

    operator fun invoke(
        onReloadAllPrograms: suspend () -> Unit,
        addProgramCollector: suspend (MinimalProgramEntity) -> Unit,
        editProgramCollector: suspend (MinimalProgramEntity, ProgramEntity?) -> Unit,
        deleteProgramCollector: suspend (String) -> Unit,
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit,
    ) {
        // Seeds the set with ids already consumed on the workouts screen, so an event handled
        // there is not replayed here.
        viewAllProgramsConsumedEventIds.addAll(workoutsScreenConsumedEventIds)
        listenEventReloadPrograms(onReloadAllPrograms)
        handleCustomProgramEventsUseCase(
            consumedIdsFromEvents = viewAllProgramsConsumedEventIds,
            addProgramCollector = addProgramCollector,
            editProgramCollector = editProgramCollector,
            deleteProgramCollector = deleteProgramCollector,
        )
        listenEventPurchase(updateUiAfterPurchaseCollector)
    }

    private fun listenEventReloadPrograms(
        onReloadAllPrograms: suspend () -> Unit,
    ) {
        scope.launch(Dispatchers.IO) {
            appEventStore
                .getSharedFlow<Unit>("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
                .collect {
                    // The set is shared with the other listeners, so an id recorded by any of them
                    // is skipped here too.
                    if (!viewAllProgramsConsumedEventIds.contains(it.id)) {
                        viewAllProgramsConsumedEventIds.add(it.id)
                        onReloadAllPrograms()
                    }
                }
        }
    }

    private fun listenEventPurchase(
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit,
    ) {
        scope.launch {
            appEventStore
                .getSharedFlow<OnPurchaseEventData>("EVENT_USER_MADE_PURCHASE")
                .collect { appEventData ->
                    val wasAdded = viewAllProgramsConsumedEventIds.add(appEventData.id)
                    if (wasAdded) {
                        (appEventData.data as? OnPurchaseEventData)?.let {
                            updateUiAfterPurchaseCollector(it)
                        }
                    }
                }
        }
    }
}
