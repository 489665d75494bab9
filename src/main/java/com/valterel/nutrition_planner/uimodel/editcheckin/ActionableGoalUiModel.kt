/*
 * Holds one actionable goal, with its status flags kept as strings and a TextFieldValue for
 * editing the template text. The computed properties choose which title to show and whether the
 * goal counts as completed. The companion supplies sample instances.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.collections.immutable.toImmutableList

data class ActionableGoalUiModel(
    val id: Int,
    val isTemplate: Boolean,
    val denied: String,
    val completed: String,
    val goalTitleTemplate: String,
    val goalTitle: String,
    val archived: String,
    val templateTextFieldValue: TextFieldValue,
) {
    /**
     * Template goals show goalTitleTemplate, and all others show goalTitle.
     */
    val goalTitleDisplay: String
        get() = if (isTemplate) goalTitleTemplate else goalTitle

    /**
     * Only the exact string "1" in either flag counts as completed. Empty or "0" does not, so
     * mock() is not completed.
     */
    val isCompleted: Boolean
        get() = archived == "1" || completed == "1"

    companion object {
        fun mock() =
            ActionableGoalUiModel(
                id = -1,
                isTemplate = true,
                denied = "0",
                completed = "",
                goalTitleTemplate = "Template",
                goalTitle = "",
                archived = "",
                templateTextFieldValue = TextFieldValue(""),
            )

        /**
         * Returns three identical mocks, all with id -1, in an immutable list.
         */
        fun mocks() = (0..<3).map { mock() }.toImmutableList()
    }
}
