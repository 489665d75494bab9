/*
 * Builds the fixed legend for visual portions by pairing three VisualPortionStatus values with
 * their string resources. generateVisualLegend fills a mutable list in the order GREAT_JOB,
 * NEARLY_THERE, LET_FOCUS and returns it as an ImmutableList. Each call builds a new read-only
 * list.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

import androidx.annotation.StringRes
import com.valterel.nutrition_planner.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class VisualLegendUiModel(
    val status: VisualPortionStatus,
    @StringRes val descriptionResource: Int
) {
    companion object {
        /**
         * NONE has no entry, so the legend never lists it.
         */
        fun generateVisualLegend(): ImmutableList<VisualLegendUiModel> {
            val items = mutableListOf<VisualLegendUiModel>()
            items.add(
                VisualLegendUiModel(
                    VisualPortionStatus.GREAT_JOB,
                    R.string.great_job
                )
            )
            items.add(
                VisualLegendUiModel(
                    VisualPortionStatus.NEARLY_THERE,
                    R.string.nearly_there,
                )
            )
            items.add(
                VisualLegendUiModel(
                    VisualPortionStatus.LET_FOCUS,
                    R.string.lets_focus,
                )
            )

            return items.toImmutableList()
        }
    }
}
