/*
 * Waits until an event ends, treating negative seconds as zero, then empties the countdown list
 * and refreshes the event ribbon.
 */
package com.dranelia.method.ui.workoutsHome

import kotlin.math.max
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private suspend fun WorkoutsViewModel.scheduleUpdateRibbonJob(secondsUntilEnd: Long) {
    delay(max(secondsUntilEnd, 0L) * 1000)
    _eventCountDownState.update {
        persistentListOf()
    }
    updateEventRibbon()
}
