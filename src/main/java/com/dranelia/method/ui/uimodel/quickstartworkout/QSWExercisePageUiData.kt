/*
 * Holds one page of exercises and judges the page by asking each exercise whether it is completed.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Immutable
data class QSWExercisePageUiData(
    val index: Int = 0,
    val isLastGroup: Boolean = false,
    val exercises: ImmutableList<QSWExerciseUiData> = persistentListOf(),
) {
    /**
     * all over an empty list returns true, so a page with no exercises counts as completed.
     */
    fun isCompleted(): Boolean {
        return exercises.all { it.isCompleted() }
    }

    /**
     * Picks the first unfinished exercise in list order. It returns null exactly when
     * isCompleted() is true, including for an empty page.
     */
    fun findExerciseNotCompleted(): QSWExerciseUiData? {
        return exercises.firstOrNull { !it.isCompleted() }
    }

    companion object {
        /**
         * The single placeholder exercise has no sets, so this default page already reports
         * isCompleted() as true.
         */
        fun default(): QSWExercisePageUiData {
            return QSWExercisePageUiData(
                exercises = QSWExerciseUiData.default(),
                isLastGroup = true,
            )
        }

        fun mocks(): List<QSWExercisePageUiData> {
            return listOf(
                QSWExercisePageUiData(
                    exercises = QSWExerciseUiData.mocks()
                ),

                QSWExercisePageUiData(
                    exercises = QSWExerciseUiData.mocks()
                )
            )
        }
    }
}
