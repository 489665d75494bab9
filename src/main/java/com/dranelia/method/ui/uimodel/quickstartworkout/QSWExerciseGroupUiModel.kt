/*
 * Represents one group of exercises in a quick-start workout and scans its exercises in list
 * order. It delegates each check to the exercises' own isCompleted and findSetHasTimerRunning
 * methods. The companion object builds default and mock groups.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

data class QSWExerciseGroupUiModel(
    var index: Int = 0,
    var isLastGroup: Boolean = false,
    val exercises: List<QSWExerciseUiModel> = arrayListOf()
) {
    fun isCompleted(): Boolean {
        // An empty group counts as completed, so a group with no exercises never blocks progress.
        if (exercises.isEmpty()) {
            return true
        }

        exercises.forEach {
            if (!it.isCompleted()) {
                return false
            }
        }
        return true
    }

    fun findExerciseNotCompleted(): QSWExerciseUiModel? {
        exercises.forEach {
            if (!it.isCompleted()) {
                return it
            }
        }
        return null
    }

    /**
     * Returns the first exercise in list order that reports a running set, paired with that set,
     * or null if there is none.
     */
    fun findExerciseHasTimerRunning(): Pair<QSWExerciseUiModel, QSWSetUiModel>? {
        exercises.forEach { qswExerciseUiModel ->
            qswExerciseUiModel.findSetHasTimerRunning()?.let {
                return Pair(qswExerciseUiModel, it)
            }
        }
        return null
    }

    companion object {
        fun default() = QSWExerciseGroupUiModel(
            isLastGroup = true,
            exercises = QSWExerciseUiModel.default(),
        )

        /**
         * Returns two groups, both with isLastGroup false, each built from
         * QSWExerciseUiModel.mocks().
         */
        fun mocks(): List<QSWExerciseGroupUiModel> {
            return listOf(
                QSWExerciseGroupUiModel(
                    isLastGroup = false,
                    exercises = QSWExerciseUiModel.mocks()
                ),
                QSWExerciseGroupUiModel(
                    isLastGroup = false,
                    exercises = QSWExerciseUiModel.mocks()
                )
            )
        }
    }
}
