/*
 * Converts an exercise page between its cache form and its UI form field by field, delegating each
 * exercise to the converters of QSWExerciseCacheData.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import kotlinx.collections.immutable.toImmutableList

data class QSWPageCacheData(
    val index: Int = 0,
    val isLastGroup: Boolean = false,
    val exercises: List<QSWExerciseCacheData> = emptyList()
) {
    /**
     * Index and isLastGroup carry over as is, while the exercises become an immutable list for the
     * UI.
     */
    fun toUiData() = QSWExercisePageUiData(
        index = index,
        isLastGroup = isLastGroup,
        exercises = exercises.map { it.toUiData() }.toImmutableList()
    )

    companion object {
        // Inverse of toUiData, giving a plain List of cached exercises.
        fun from(uiData: QSWExercisePageUiData) =
            QSWPageCacheData(
                index = uiData.index,
                isLastGroup = uiData.isLastGroup,
                exercises = uiData.exercises.map {
                    QSWExerciseCacheData.from(it)
                }
            )
    }
}
