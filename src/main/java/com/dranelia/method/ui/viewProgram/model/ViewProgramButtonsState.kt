/*
 * Groups one ViewProgramButtonState for each of four program-view buttons into an immutable data
 * class value.
 */
package com.dranelia.method.ui.viewProgram.model

/**
 * By default, edit and delete are Gone, while details and start are Shimmer.
 */
data class ViewProgramButtonsState(
    val editButtonState: ViewProgramButtonState = ViewProgramButtonState.Gone,
    val deleteButtonState: ViewProgramButtonState = ViewProgramButtonState.Gone,
    val detailsButtonState: ViewProgramButtonState = ViewProgramButtonState.Shimmer,
    val startButtonState: ViewProgramButtonState = ViewProgramButtonState.Shimmer
)
