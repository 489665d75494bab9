/*
 * Pairs a loading status with whether the workout was edited.
 */
package com.dranelia.method.ui.uimodel

import com.dranelia.method.common.compose.utils.ScreenState

data class EditedWorkoutUiModel(
  val loadingState: ScreenState = ScreenState.NONE,
  val isEdited: Boolean = false,
)
