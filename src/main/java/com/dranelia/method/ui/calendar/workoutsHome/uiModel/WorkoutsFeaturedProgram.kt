/*
 * Describes one featured program for display: its ids, name, thumbnail, styled description and
 * program tag.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf

/**
 * With all defaults, the strings are blank, there are no plan ids, the description is empty and
 * the tag is ProgramTag.NORMAL; planIds is a set, so a repeated plan id is kept only once.
 */
data class WorkoutsFeaturedProgram(
    val programId: String = "",
    val planIds: ImmutableSet<Int> = persistentSetOf(),
    val name: String = "",
    val thumbnail: String = "",
    val description: AnnotatedString = AnnotatedString(""),
    val programTag: ProgramTag = ProgramTag.NORMAL
)
