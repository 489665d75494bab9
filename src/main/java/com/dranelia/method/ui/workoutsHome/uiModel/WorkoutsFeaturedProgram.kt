/*
 * Holds the display data for one featured workout program: its id, name, thumbnail, styled
 * description, tags and a set of plan ids.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf

/**
 * planIds is a set, so a repeated plan id is kept only once; every field has an empty default.
 */
data class WorkoutsFeaturedProgram(
    val programId: String = "",
    val planIds: ImmutableSet<Int> = persistentSetOf(),
    val name: String = "",
    val thumbnail: String = "",
    val description: AnnotatedString = AnnotatedString(""),
    val programTags: ImmutableList<ProgramTag> = persistentListOf(),
)
