/*
 * Holds a quick start workout snapshot along with the page, exercise and set being timed, and
 * builds updated copies of that snapshot as the timer ticks or finishes. Both timer callbacks go
 * through one helper that rebuilds the nested page, exercise and set lists and changes only the
 * targeted set.
 */
package com.dranelia.method.service.workout

import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.collections.immutable.toImmutableList

data class QSWTimerServiceCacheData(
    val qsw: QuickStartWorkoutUiData,
    val pageIndex: Int,
    val exerciseIndex: Int,
    val setIndex: Int,
    val workoutTimerSeconds: Int,
    val startCountTimerFrom: Long
) {
    /**
     * Returns a new QuickStartWorkoutUiData and leaves this object unchanged. For example, set
     * time 90 with remainTimeInSecond 30 gives completedTime 60.
     */
    fun onTimerTick(remainTimeInSecond: Long) =
        updateSetData {
            it.copy(
                completedTime = it.time - remainTimeInSecond,
                isTimerInProgress = true
            )
        }

    /**
     * Marks the set as completed and formats its time as minutes and seconds; for a whole-number
     * time of 125 this gives "2m 5s".
     */
    fun onTimerFinish() = updateSetData {
        it.copy(
            time = it.time,
            timeDisplay = "${it.time / 60}m ${it.time % 60}s",
            isTimerInReady = false,
            isTimerInProgress = false,
            isTimerCompleted = true
        )
    }

    /**
     * An index that is out of range matches nothing, so the copy keeps the same content; every
     * level is rebuilt as an immutable list.
     */
    private fun updateSetData(updateSet: (QSWSetUiData) -> QSWSetUiData) =
        qsw.copy(
            pageList = qsw.pageList.mapIndexed { pIndex, item ->
                if (pIndex == pageIndex) item.copy(
                    exercises = item.exercises.mapIndexed { eIndex, item ->
                        if (eIndex == exerciseIndex) item.copy(
                            sets = item.sets.mapIndexed { sIndex, item ->
                                if (sIndex == setIndex) updateSet(item) else item
                            }.toImmutableList()
                        ) else item
                    }.toImmutableList()
                )
                else item
            }.toImmutableList()
        )
}
