/*
 * Status of a visual portion; NONE is the default in VisualPortionUiModel and has no legend entry,
 * while the other three appear in the visual legend.
 */
package com.valterel.nutrition_planner.uimodel.editcheckin

enum class VisualPortionStatus {
    NONE,
    GREAT_JOB,
    NEARLY_THERE,
    LET_FOCUS
}
