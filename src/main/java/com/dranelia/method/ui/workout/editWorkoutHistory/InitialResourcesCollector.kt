/*
 * Emits a brand-new state flagged isNoUpdate. It takes no Ref, so the other collectors never see
 * what it emits.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector

class InitialResourcesCollector() :
    suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<UpdateWorkoutResourceUiData>) {
        collector.emit(UpdateWorkoutResourceUiData(isNoUpdate = true))
    }
}
