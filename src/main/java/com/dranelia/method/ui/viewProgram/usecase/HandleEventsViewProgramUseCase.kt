/*
 * Listens for app-wide events for one program screen and routes each event to a caller-supplied
 * collector. Events come from flows named by string. Each event is handled at most once: its id is
 * checked against a shared set before any work is done. Reload events start a refresh of the
 * program's details. Purchase events pass their payload to the UI callback. Program edits are
 * handled by a delegate and filtered to this program's id. Calling dispose cancels all listeners,
 * and a later invoke starts them again on a fresh scope.
 */
package com.dranelia.method.ui.viewProgram.usecase

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.usecase.program.GetRefreshProgramDetailsCacheUseCase
import com.dranelia.method.domain.usecase.program.HandleCustomProgramEventsUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.workoutsHome.usecases.workoutsScreenConsumedEventIds

import dagger.Lazy

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import java.util.HashSet

class HandleEventsViewProgramUseCase @Inject constructor(
    private val appEventStore: AppEventStore,
    private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase,
    lazyGetRefreshDataUseCase: Lazy<GetRefreshProgramDetailsCacheUseCase>
) {
    /**
     * Calling get() here resolves the lazy dependency when this object is constructed, not when it
     * is first used.
     */
    private val getRefreshDataUseCase = lazyGetRefreshDataUseCase.get()

    private var handleEventReloadDataJob: Job? = null
    private var scope: CoroutineScope = createNewJob()

    /**
     * Uses a plain Job, so one failing child cancels the whole scope; the next invoke then
     * replaces it through the isActive check.
     */
    private fun createNewJob() = CoroutineScope(Dispatchers.IO + Job())

    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }

    operator fun invoke(
        programId: String,
        reloadDataCollector: (suspend (ApiState<Program>, CoroutineScope) -> Unit)? = null,
        editProgramCollector: (suspend (Program) -> Unit)? = null,
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit
    ) {
        // Events already handled on the workouts screen are not handled again here
        synchronized(viewProgramConsumedEventIds) {
            // Copies ids already handled on the workouts screen into this set, so those events are
            // treated as duplicates here.
            viewProgramConsumedEventIds.addAll(workoutsScreenConsumedEventIds)
        }
        // Recreates the scope after dispose (or after a failure), so the same instance can be
        // invoked again.
        if (!scope.isActive) scope = createNewJob()

        reloadDataCollector?.let { listenEventReloadData(programId, it) }
        listenEventPurchase(updateUiAfterPurchaseCollector)

        handleCustomProgramEventsUseCase(
            consumedEventsSet = viewProgramConsumedEventIds,
            editProgramCollector = { _, program ->
                if (program.programId == programId)
                    editProgramCollector?.invoke(program)
            }
        )
    }

    private fun listenEventPurchase(
        updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_USER_MADE_PURCHASE").collect { eventData ->
                if (!synchronized(viewProgramConsumedEventIds) { viewProgramConsumedEventIds.add(eventData.id) }) return@collect
                val data = eventData.data as? OnPurchaseEventData
                if (data != null) updateUiAfterPurchaseCollector(data)
            }
        }
    }

    private fun listenEventReloadData(
        programId: String,
        reloadDataCollector: suspend (ApiState<Program>, CoroutineScope) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow(eventName = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
                .collect { newEventData ->
                    if (synchronized(viewProgramConsumedEventIds) { viewProgramConsumedEventIds.add(newEventData.id) }) {
                        // Cancels any refresh still running, so only the newest reload event's
                        // refresh reaches the collector.
                        handleEventReloadDataJob.cancelSafeIfRunning()
                        handleEventReloadDataJob = scope.launch(Dispatchers.IO) {
                            getRefreshDataUseCase(programId, newEventData.eventTimestamp)
                                .catch { if (it !is CancellationException) it.printDebugStackTrace() }
                                .collect { apiState -> reloadDataCollector(apiState, this) }
                        }
                    }
                }
        }
    }
}

/**
 * Shared across all instances and threads, so it is only accessed inside synchronized blocks on
 * itself.
 */
val viewProgramConsumedEventIds: HashSet<String> = HashSet()
