package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom collector that transforms String to Boolean,
 * emitting whether each string is not blank.
 */
internal class NotBlankCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<String> {
    /**
     * A whitespace-only string such as "  " gives false. There is one output per input.
     */
    override suspend fun emit(value: String) {
        downstream.emit(value.isNotBlank())
    }
}
