/*
 * Declares a plain float constant equal to the 28.dp default top margin.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

const val BY_PROGRAM_DETAILS_TOP_BAR_MARGIN_TOP = 28f
