/*
 * UI data for one recommended program, with a styled description and a tag defaulting to NORMAL.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.domain.usecase.payment.ProgramTag

data class RecommendedProgramUiItem(
    val programId: String,
    val name: String,
    val thumbnail: String,
    val description: AnnotatedString,
    val programTag: ProgramTag = ProgramTag.NORMAL,
)
