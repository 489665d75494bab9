/*
 * Maps preload entities into immutable UI lists for the workouts home and adjusts one featured
 * program's tag for the current user. PreloadEntity.toUiData leaves isLoading and errorMessage at
 * their defaults.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.data.entities.PreloadEntity
import com.dranelia.method.data.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker

import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet

fun WorkoutsFeaturedProgram.updateAtProgramTag(
    user: User,
    programTagChecker: ProgramTagChecker
): WorkoutsFeaturedProgram {
    // Members always get NORMAL; otherwise a purchase reported by the checker turns the tag into
    // SINGLE_PURCHASE, and any other case keeps the existing tag.
    val programTag = if (user.isMember())
        ProgramTag.NORMAL
    else {
        // Empty when the program id is not numeric
        val validId = mutableSetOf<Int>()
        // For example "42" gives the set {42}, while "abc" leaves it empty.
        this.programId.toIntOrNull()?.let {
            validId.add(it)
        }
        if (programTagChecker.isPurchasedTag(validId))
            ProgramTag.SINGLE_PURCHASE
        else
            this.programTag
    }
    // Only programTag changes; the receiver itself is left as it was.
    return this.copy(programTag = programTag)
}

// Null entries and entries without an id are skipped; duplicates keep their first occurrence.
fun PreloadEntity.toUiData(): WorkoutsPreloadData{
    // Categories are deduplicated by id after mapping and the tag lists by id before it; featured
    // programs use distinct, so entries that differ in any field are all kept. The tag lists pass
    // name and cover through unchanged, unlike the mappers below, which give them fallbacks.
    return WorkoutsPreloadData(
        programCategories = this.programCategories?.filterNotNull()?.mapNotNull { item ->
            WorkoutsProgramCategoryUiItem(
                id = item.id ?: return@mapNotNull null,
                name = item.name.ifNullOrBlank { "N/A" },
                description = AnnotatedString.fromHtml(item.description),
                coverUrl = item.coverUrl.ifNullOrBlank { "" }
            )
        }.orEmpty().distinctBy { it.id }.toImmutableList(),
        featuredPrograms = this.featuredPrograms?.filterNotNull()?.distinct()?.map { item ->
            WorkoutsFeaturedProgram(
                item.programId,
                item.planIds.toImmutableSet(),
                item.name.ifNullOrBlank { "N/A" },
                item.thumbnail.ifNullOrBlank { "" },
                AnnotatedString.fromHtml(item.description),
                ProgramTag.fromInt(item.programTag)
            )
        }.orEmpty().toImmutableList(),
        exerciseStyleWorkouts = this.exerciseStyleWorkouts?.filterNotNull()?.distinctBy { it.id }?.mapNotNull { item ->
            item.id?.let { WorkoutTagUiData(it, item.name, item.cover) }
        }.orEmpty().toImmutableList(),
        bodyPartWorkouts = this.bodyPartWorkouts?.filterNotNull()?.distinctBy { it.id }?.mapNotNull { item ->
            item.id?.let { WorkoutTagUiData(it, item.name, item.cover) }
        }.orEmpty().toImmutableList()
    )
}

/**
 * The name falls back to "N/A" through ifNullOrBlank, and a null cover becomes an empty string.
 */
fun WorkoutBodyPartEntity.toUiData() = WorkoutTagUiData(
    id,
    name.ifNullOrBlank { "N/A" },
    cover.orEmpty()
)

/**
 * Same mapping as the body-part version, for exercise styles.
 */
fun WorkoutExerciseStyleEntity.toUiData() = WorkoutTagUiData(
    id,
    name.ifNullOrBlank { "N/A" },
    cover.orEmpty()
)
