package com.dranelia.method.ui.dashboard.bottomsheet

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Shares the dashboard bottom sheet state and its one-shot events.
 *
 * Two channels:
 * - [state]  – continuous bottom sheet state stream ([StateFlow], replays latest value)
 * - [event]  – one-shot events ([SharedFlow])
 */
@Singleton
class DashboardBottomSheetHub @Inject constructor() {

    /**
     * Starts at StandBy. StateFlow drops updates equal to the current value, so subscribers see
     * only real changes.
     */
    private val _state = MutableStateFlow<DashboardBottomSheetState>(DashboardBottomSheetState.StandBy)
    val state: StateFlow<DashboardBottomSheetState> = _state.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until every current subscriber takes the event, and
     * an event emitted with no subscriber is lost.
     */
    private val _event = MutableSharedFlow<DashboardBottomSheetEvent>()
    val event: SharedFlow<DashboardBottomSheetEvent> = _event.asSharedFlow()

    /** Atomically transforms the current state. */
    fun updateState(newState: (DashboardBottomSheetState) -> DashboardBottomSheetState) =
        _state.update(newState)

    /** Resets to [DashboardBottomSheetState.StandBy]. */
    fun resetState() =
        _state.update { DashboardBottomSheetState.StandBy }

    /** Emits a one-shot event. */
    suspend fun emitEvent(event: DashboardBottomSheetEvent) =
        _event.emit(event)
}
