package com.dranelia.method.ui.calendar.calendar

import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.domain.appEvent.AppEventStore
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Ids of app events already handled by the calendar screen, shared across use case instances
val calendarScreenConsumedEventIds = HashSet<String>()

class HandleCalendarEventUseCase @Inject constructor(
    private val appEventStore: AppEventStore
) {
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    // Events stamped at or before this moment never trigger the callback, yet their ids are still
    // recorded as consumed.
    private val startTime = System.currentTimeMillis()

    // Each call adds a collector; the shared id set lets only the first to see an event run the
    // callback.
    operator fun invoke(onWorkoutHistoryDeleted: suspend () -> Unit) {
        scope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_DELETED_WORKOUT_HISTORY").collect {
                // Only react to events not yet consumed and emitted after this use case was created
                if (calendarScreenConsumedEventIds.add(it.id) && it.eventTimestamp > startTime)  {
                    onWorkoutHistoryDeleted()
                }
            }
        }
    }

    // Must be called explicitly, since the scope has its own Job.
    fun dispose() {
        scope.cancelSafe()
    }
}
