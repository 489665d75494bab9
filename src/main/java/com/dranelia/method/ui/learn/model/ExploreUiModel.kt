/*
 * Immutable UI state with two display flags, both false by default.
 */
package com.dranelia.method.ui.learn.model

data class ExploreUiModel(
    val showGoProBtn: Boolean = false,
    val isFloatWorkoutMinimized: Boolean = false,
)
