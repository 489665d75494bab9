/*
 * Subscribes caller callbacks to app events: reloads, custom program add/edit/delete, and
 * purchases. Every listener checks and records event ids in the shared
 * viewAllProgramsConsumedEventIds set, so each id reaches its callback at most once. Call invoke
 * once to start listening, then dispose to stop.
 */
package com.dranelia.method.ui.viewAllPrograms.usecases

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.workoutsHome.usecases.workoutsScreenConsumedEventIds

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HandleEventsViewProgramUseCase @Inject constructor(
    private val appEventStore: AppEventStore,
    private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase,
) {
    /**
     * With a plain Job rather than a SupervisorJob, an exception in one listener cancels the other
     * listener too.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    operator fun invoke(
        onReloadAllPrograms: suspend () -> Unit,
        addProgramCollector: suspend (program: ProgramSummary) -> Unit,
        editProgramCollector: suspend (oldProgramSummary: ProgramSummary, newProgram: Program) -> Unit,
        deleteProgramCollector: suspend (id: String) -> Unit,
        updateUiAfterPurchaseCollector: suspend (data: OnPurchaseEventData) -> Unit,
    ) {
        // Ids the workouts screen has already consumed are copied in first, so those events are
        // not handled again here.
        viewAllProgramsConsumedEventIds.addAll(workoutsScreenConsumedEventIds)

        listenEventReloadPrograms(onReloadAllPrograms)

        // Program add, edit and delete events are handled by the shared use case, which uses this
        // same consumed set.
        handleCustomProgramEventsUseCase(
            consumedEventsSet = viewAllProgramsConsumedEventIds,
            addProgramCollector = addProgramCollector,
            editProgramCollector = editProgramCollector,
            deleteProgramCollector = deleteProgramCollector
        )
        listenEventPurchase(updateUiAfterPurchaseCollector)
    }


    private fun listenEventReloadPrograms(collector: suspend () -> Unit) {
        // Checks and then adds the id, so the callback runs only the first time a given id is
        // collected.
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
                .collect { event ->
                    val shouldHandleEvent = !viewAllProgramsConsumedEventIds.contains(event.id)

                    if (shouldHandleEvent) {
                        viewAllProgramsConsumedEventIds.add(event.id)
                        collector.invoke()
                    }
                }
        }
    }

    private fun listenEventPurchase(collector: suspend (data: OnPurchaseEventData) -> Unit) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE")
                .collect { event ->
                    val shouldHandleEvent = viewAllProgramsConsumedEventIds.add(event.id)

                    if (!shouldHandleEvent) {
                        return@collect
                    }

                    // A payload of another type leaves the id marked as consumed, but no callback
                    // runs.
                    val data = event.data as? OnPurchaseEventData

                    if (data != null) {
                        collector.invoke(data)
                    }
                }
        }
    }

    /**
     * Cancels this class's listeners and also disposes the delegated program-event handling.
     */
    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }
}
