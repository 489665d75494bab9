/*
 * Holds one recommended program's display data; the description is an AnnotatedString so it can
 * carry styled spans, and the tags default to an empty persistent list.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class RecommendedProgramUiItem(
    val programId: String,
    val name: String,
    val thumbnail: String,
    val description: AnnotatedString,
    val programTags: ImmutableList<ProgramTag> = persistentListOf()
)
