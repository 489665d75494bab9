/*
 * Subscribes a program-viewing screen to app-wide events: program reloads, purchases and custom
 * program edits, each delivered to a caller-supplied callback. All listeners share one set of
 * consumed event ids, so any event id is acted on at most once across them. Collectors run as
 * coroutines in a private IO scope. `invoke` starts the listeners, recreating that scope if it was
 * cancelled. `dispose` cancels the scope and the custom-program listener.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.usecase

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.usecase.GetRefreshProgramDetailsCacheUseCase
import com.dranelia.method.domain.program.programList.usecase.HandleCustomProgramEventsUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.calendar.programcategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.calendar.workoutsHome.usecases.workoutsScreenConsumedEventIds

import dagger.Lazy

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

class HandleEventsViewProgramUseCase @Inject constructor(
  private val appEventStore: AppEventStore,
  private val handleCustomProgramEventsUseCase: HandleCustomProgramEventsUseCase,
  lazyGetRefreshDataUseCase: Lazy<GetRefreshProgramDetailsCacheUseCase>
) {
    /**
     * Running refresh for the latest reload event, kept so a newer event can cancel it.
     */
    private var handleEventReloadDataJob: Job? = null

    /**
     * Resolved once, when this use case is constructed.
     */
    private val getRefreshDataUseCase = lazyGetRefreshDataUseCase.get()

    private var scope = createNewJob()

    /**
     * A fresh `Job` gives each scope its own cancellation, so cancelling one scope leaves others
     * untouched.
     */
    private fun createNewJob() = CoroutineScope(Dispatchers.IO + Job())

    /**
     * After this call `invoke` can still be used again, because it replaces the cancelled scope.
     */
    fun dispose() {
        scope.cancelSafe()
        handleCustomProgramEventsUseCase.dispose()
    }

    operator fun invoke(
      programId: String,
      reloadDataCollector: (suspend (ApiState<ProgramEntity>, CoroutineScope) -> Unit)? = null,
      editProgramCollector: (suspend (ProgramEntity) -> Unit)? = null,
      updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit
    ) {
        // The id set is touched from IO threads, so every access locks it. Ids consumed on the
        // workouts screen are copied in so those events are skipped here.
        synchronized(viewProgramConsumedEventIds) {
            viewProgramConsumedEventIds.addAll(workoutsScreenConsumedEventIds)
        }

        // `dispose` leaves the scope inactive, and coroutines launched in a cancelled scope never
        // run.
        if (!scope.isActive) {
            scope = createNewJob()
        }

        reloadDataCollector?.let {
            listenEventReloadData(
              programId = programId,
              reloadDataCollector = reloadDataCollector
            )
        }

        listenEventPurchase(updateUiAfterPurchaseCollector)

        handleCustomProgramEventsUseCase(
          consumedEventIds = viewProgramConsumedEventIds,
          programUpdatedCollector = { _, programFrontendModel ->
              if (programFrontendModel.programId == programId) {
                  editProgramCollector?.invoke(programFrontendModel)
              }
          }
        )
    }

    private fun listenEventPurchase(
      updateUiAfterPurchaseCollector: suspend (OnPurchaseEventData) -> Unit
    ) {
        scope.launch {
            // `add` returns false for an id already present, so a repeated event is ignored.
            // Payloads that are not `OnPurchaseEventData` are skipped by the safe cast.
            appEventStore.getSharedFlow<OnPurchaseEventData>(
              "EVENT_USER_MADE_PURCHASE"
            ).collect { programEvent ->
                if (synchronized(viewProgramConsumedEventIds) { viewProgramConsumedEventIds.add(programEvent.id) }) {
                    (programEvent.data as? OnPurchaseEventData)
                      ?.let { onPurchaseEventData ->
                          updateUiAfterPurchaseCollector.invoke(onPurchaseEventData)
                      }
                }
            }
        }
    }

    private fun listenEventReloadData(
      programId: String,
      reloadDataCollector: suspend (ApiState<ProgramEntity>, CoroutineScope) -> Unit
    ) {
        scope.launch {
            // The event payload is unused; only its id and timestamp matter.
            appEventStore.getSharedFlow<Any>(
              "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES"
            ).collect { programEvent ->
                if (synchronized(viewProgramConsumedEventIds) { viewProgramConsumedEventIds.add(programEvent.id) }) {

                    // Only the latest reload request is kept running
                    handleEventReloadDataJob.cancelSafeIfRunning()

                    // Launched in the shared scope, so `dispose` also cancels it. For example, two
                    // reload events in quick succession leave only the second refresh running.
                    handleEventReloadDataJob = scope.launch(Dispatchers.IO) {
                        getRefreshDataUseCase
                          .invoke(
                            programId = programId,
                            lastReloadTimeStamp = programEvent.eventTimestamp
                          )
                          .catch { error ->
                              if (error !is CancellationException) {
                                  printDebugStackTrace(error)
                              }
                          }
                          .collect { apiState ->
                              reloadDataCollector(apiState, this)
                          }
                    }
                }
            }
        }
    }
}
