/*
 * Groups the states of the four view-program buttons: by default edit and delete start Gone, while
 * details and start show a shimmer.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.model

data class ViewProgramButtonsState(
    val editButtonState: ViewProgramButtonState = ViewProgramButtonState.Gone,
    val deleteButtonState: ViewProgramButtonState = ViewProgramButtonState.Gone,
    val detailsButtonState: ViewProgramButtonState = ViewProgramButtonState.Shimmer,
    val startButtonState: ViewProgramButtonState = ViewProgramButtonState.Shimmer,
)
