/*
 * Describes one program category for display: id, name, styled description and cover image URL.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString

data class WorkoutsProgramCategoryUiItem(
    val id: String = "",
    val name: String = "",
    val description: AnnotatedString = AnnotatedString(""),
    val coverUrl: String = "",
)
