/*
 * Subscribes callers to program create, edit and delete events from the app event store,
 * converting each payload into domain models before passing it to the supplied callbacks. invoke
 * revives the coroutine scope if it was disposed, then starts one collector per given callback.
 * All collectors share the caller's set of consumed ids, so an id taken by any listener is skipped
 * by the others afterwards. dispose cancels every running collector.
 */
package com.dranelia.method.domain.usecase.program

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.data.local.entities.toDomain
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.entities.toMinimalEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramSummary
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
     * Replaced rather than reused after cancellation, because a cancelled Job cannot run newly
     * launched coroutines.
     */
    private var scope = CoroutineScope(Dispatchers.IO + Job())

    private fun createNewJob() = CoroutineScope(Dispatchers.IO + Job())

    fun dispose() {
        scope.cancelSafe()
    }

    // Event ids already in consumedEventsSet are skipped, so each event is handled once.
    operator fun invoke(
        consumedEventsSet: HashSet<String>,
        addProgramCollector: (suspend (ProgramSummary)->Unit)? = null,
        editProgramCollector: suspend (ProgramSummary, Program)->Unit,
        deleteProgramCollector: (suspend (String)-> Unit)? = null
    ) {
        // After dispose the scope is inactive, and launching in it would start nothing, so a fresh
        // scope is built first.
        if (!scope.isActive) scope = createNewJob()

        addProgramCollector?.let { listenEventAddProgram(consumedEventsSet, it) }
        // The edit listener always starts; the add and delete listeners start only when their
        // callbacks are given.
        listenEventEditProgram(consumedEventsSet, editProgramCollector)
        deleteProgramCollector?.let { listenEventDeleteProgram(consumedEventsSet, it) }
    }

    private fun listenEventAddProgram(
        consumedEventsSet: HashSet<String>,
        addProgramCollector: suspend (ProgramSummary) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_CREATE_PROGRAM").collect {
                // The id is marked consumed before the payload cast, so an event whose data is not
                // a MinimalProgramEntity is still consumed and dropped.
                if (consumedEventsSet.contains(it.id)) return@collect
                consumedEventsSet.add(it.id)
                val program = it.data as? MinimalProgramEntity ?: return@collect
                addProgramCollector(program.toDomain())
            }
        }
    }

    private fun listenEventEditProgram(
        consumedEventsSet: HashSet<String>,
        editProgramCollector: suspend (ProgramSummary, Program) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_EDIT_PROGRAM").collect {
                // add returns false when the id is already present, which combines the check and
                // the mark in one step.
                if (!consumedEventsSet.add(it.id)) return@collect
                val apiProgramResponse = it.data as? CreateEditCustomProgramResponse ?: return@collect
                // Both conversions must yield non-null values; if either fails, the event is
                // dropped even though its id is already consumed.
                val editedProgram = apiProgramResponse.toEntityOrNull() ?: return@collect
                val minimalEditedProgram = apiProgramResponse.toMinimalEntity() ?: return@collect
                editProgramCollector(minimalEditedProgram.toDomain(), editedProgram.toDomain())
            }
        }
    }

    private fun listenEventDeleteProgram(
        consumedEventsSet: HashSet<String>,
        deleteProgramCollector: suspend (String) -> Unit
    ) {
        scope.launch {
            appEventStore.getSharedFlow("EVENT_DELETE_PROGRAM").collect {
                if (consumedEventsSet.contains(it.id)) return@collect
                consumedEventsSet.add(it.id)
                // The payload is expected to be the deleted program's id as a String; any other
                // type is ignored.
                val deletedProgramId = it.data as? String ?: return@collect
                deleteProgramCollector(deletedProgramId)
            }
        }
    }
}
