/*
 * Holds the immutable state of the quick-start workout screen as a list of exercise pages. It
 * provides lookups for the first exercise name on the next page and for the first unfinished
 * exercise. default() gives a placeholder with a single default page and isEmptyExercise set to
 * true.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.CustomTimerSavedState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class QuickStartWorkoutUiData(
    val isEmptyExercise: Boolean = false,
    val workoutName: String = "",
    val currentWeek: String = "0",
    val isTimerBottomSheetVisible: Boolean = false,
    val pageList: ImmutableList<QSWExercisePageUiData>,
    val qswWorkoutInfo: QSWCreateWorkoutUiModel? = null,
    val currentPage: Int = 0,
    val isOrderScrollToPage: Boolean = false,
    val customTimerSavedState: CustomTimerSavedState? = null,
) {
    /**
     * Returns an empty string when there is no next page or the next page has no exercises. For
     * example, with three pages, position 2 gives an empty string.
     */
    fun getNextExerciseName(position: Int): String =
        pageList.getOrNull(position + 1)?.exercises?.firstOrNull()?.name ?: ""

    /**
     * Scans pages in order and returns the first page index together with the exercise that
     * findExerciseNotCompleted reports. Returns null when no page reports one.
     */
    fun getNotCompletedExercise(): Pair<Int, QSWExerciseUiData>? {
        pageList.forEachIndexed { pageIndex, page ->
            val exercise = page.findExerciseNotCompleted()
            if (exercise != null) {
                return Pair(pageIndex, exercise)
            }
        }
        return null
    }

    companion object {
        fun default() = QuickStartWorkoutUiData(
            isEmptyExercise = true,
            workoutName = "",
            pageList = persistentListOf(
                QSWExercisePageUiData.default()
            )
        )
    }
}
