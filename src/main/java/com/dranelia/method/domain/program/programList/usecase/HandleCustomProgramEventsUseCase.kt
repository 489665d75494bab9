/*
 * Listens for program create, edit and delete events from an app-wide event store and hands each
 * event's payload to callbacks the caller supplies. A single IO coroutine scope holds one
 * collector per event type that was asked for; dispose cancels the scope and the next invoke
 * rebuilds it. Each event id goes into the caller's set, so an event already seen is not delivered
 * again, and a payload of the wrong type is dropped after its id has been recorded.
 */
package com.dranelia.method.domain.program.programList.usecase

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.data.entities.MinimalProgramEntity
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.toEntityOrNull
import com.dranelia.method.data.entities.toMinimalEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.model.program.CreateEditCustomProgramResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class HandleCustomProgramEventsUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {
    /**
     * Declared var because invoke swaps in a fresh scope once this one has been cancelled.
     */
    private var scope: CoroutineScope = createNewJob()

    private fun createNewJob() = CoroutineScope(Dispatchers.IO + Job())

    fun dispose() {
        scope.cancelSafe()
    }

    /**
     * Calling this again without dispose launches another collector per event type; passing the
     * same id set keeps one event from reaching the callbacks twice.
     */
    operator fun invoke(
        consumedEventsSet: HashSet<String>,
        addProgramCollector: (suspend (MinimalProgramEntity) -> Unit)? = null,
        editProgramCollector: suspend (MinimalProgramEntity, ProgramEntity) -> Unit,
        deleteProgramCollector: (suspend (String) -> Unit)? = null,
    ) {
        // A cancelled scope cannot start new coroutines, so a call after dispose would otherwise
        // start no listeners.
        if (!scope.isActive) {
            scope = createNewJob()
        }

        // Add and delete listeners start only when their callbacks are given, while the edit
        // listener always starts.
        addProgramCollector?.let {
            listenEventAddProgram(consumedEventsSet, it)
        }
        listenEventEditProgram(consumedEventsSet, editProgramCollector)
        deleteProgramCollector?.let {
            listenEventDeleteProgram(consumedEventsSet, it)
        }
    }

    private fun listenEventAddProgram(
        consumedEventsSet: HashSet<String>,
        addProgramCollector: suspend (MinimalProgramEntity) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_CREATE_PROGRAM").collect { eventData ->
                val alreadyTreated = consumedEventsSet.contains(eventData.id)

                if (!alreadyTreated) {
                    // The id is recorded before the payload is cast, so an event whose data is not
                    // a MinimalProgramEntity is still marked as consumed.
                    consumedEventsSet.add(eventData.id)
                    (eventData.data as? MinimalProgramEntity)?.let { structure ->
                        addProgramCollector.invoke(structure)
                    }
                }
            }
        }
    }

    private fun listenEventEditProgram(
        consumedEventsSet: HashSet<String>,
        editProgramCollector: suspend (MinimalProgramEntity, ProgramEntity) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_EDIT_PROGRAM").collect { eventData ->
                val isNewCandidate = consumedEventsSet.add(eventData.id)

                if (isNewCandidate) {
                    (eventData.data as? CreateEditCustomProgramResponse)?.let { response ->
                        response.toEntityOrNull()?.let { programEntity ->
                            response.toMinimalEntity()?.let { minimalProgramEntity ->
                                editProgramCollector.invoke(
                                    minimalProgramEntity,
                                    programEntity
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun listenEventDeleteProgram(
        consumedEventsSet: HashSet<String>,
        deleteProgramCollector: suspend (String) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_DELETE_PROGRAM").collect { eventData ->
                val alreadyTreated = consumedEventsSet.contains(eventData.id)

                if (!alreadyTreated) {
                    consumedEventsSet.add(eventData.id)
                    (eventData.data as? String)?.let { structure ->
                        deleteProgramCollector.invoke(structure)
                    }
                }
            }
        }
    }
}
