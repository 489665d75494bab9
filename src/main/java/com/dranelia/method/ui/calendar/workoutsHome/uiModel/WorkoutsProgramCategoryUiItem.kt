/*
 * One program category as displayed, with its description already parsed into styled text.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString

data class WorkoutsProgramCategoryUiItem(
    val id: String = "",
    val name: String = "",
    val description: AnnotatedString = AnnotatedString(""),
    val coverUrl: String = ""
)
