/*
 * Two flags for the workouts screen, both false unless set.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

data class WorkoutScreenData(
    val showGoPro: Boolean = false,
    val showTakeTheQuiz: Boolean = false
)
