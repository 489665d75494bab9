/*
 * Converts the deprecated cached quick-start workout state into QuickStartWorkoutUiData. Scalar
 * fields are copied as they are, and each cached page is mapped through QSWPageCacheData.toUiData.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

@Deprecated("Old Quick Start Workout Cache data, it's replaced with [QuickStartWorkoutUiData]")
data class OldQuickStartWorkoutCacheData(
    val isEmptyExercise: Boolean = false,
    val workoutName: String = "",
    val currentWeek: String = "0",
    val exercisePages: SnapshotStateList<QSWPageCacheData>? = null,
    val qswWorkoutInfo: QSWCreateWorkoutUiModel? = null,
    val currentPage: Int = 0) {
        /**
         * A null page list becomes an empty persistent list, so pageList in the result is never
         * null. currentPage is copied without checking it against the number of pages.
         */
        fun toUiData(): QuickStartWorkoutUiData {
            return QuickStartWorkoutUiData(
                isEmptyExercise = isEmptyExercise,
                workoutName = workoutName,
                currentWeek = currentWeek,
                pageList = exercisePages?.map(QSWPageCacheData::toUiData)?.toImmutableList() ?: persistentListOf(),
                qswWorkoutInfo = qswWorkoutInfo,
                currentPage = currentPage
            )
        }
}
