package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow that wraps a source Flow<String> and transforms it to Flow<Boolean>.
 */
class NotBlankFlow(
    private val source: Flow<String>
) : Flow<Boolean> {
    /**
     * Every collection collects the source again; nothing is cached between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(NotBlankCollector(collector))
    }
}
