/*
 * Turns locally stored preload entities into immutable UI models for the workouts home screen, and
 * works out which tags a featured program shows for a given user. PreloadEntity.toUiData maps four
 * nullable lists, dropping nulls and duplicates. Each featured program gets its starting tags from
 * toProgramTags. updateAtProgramTag can later rebuild those tags against the user's membership and
 * purchases.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.data.local.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.local.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.data.local.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet

/**
 * Builds the tag set from scratch: TEAM is kept for every user, but SINGLE_PURCHASE, FREE and
 * CUSTOM are considered only for lite members, so other users end up with at most TEAM. For
 * example, a lite member who bought a program tagged [FREE, TEAM] gets [SINGLE_PURCHASE, TEAM].
 */
fun WorkoutsFeaturedProgram.updateAtProgramTag(
    user: User,
    programTagChecker: ProgramTagChecker
): WorkoutsFeaturedProgram {
    val nextTags = mutableSetOf<ProgramTag>()

    if (user.isLiteMember()) {
        // A programId that does not parse as an Int yields an empty id set here.
        val purchased = programTagChecker.isPurchased(
            programIds = setOfNotNull(programId.toIntOrNull()),
            user = user
        )

        if (purchased) {
            nextTags += ProgramTag.SINGLE_PURCHASE
        }

        // FREE is kept only while the program is unpurchased, so FREE and SINGLE_PURCHASE never
        // appear together.
        if (!purchased && ProgramTag.FREE in programTags) {
            nextTags += ProgramTag.FREE
        }

        if (ProgramTag.CUSTOM in programTags) {
            nextTags += ProgramTag.CUSTOM
        }
    }

    if (ProgramTag.TEAM in programTags) {
        nextTags += ProgramTag.TEAM
    }

    // Sorting by value gives the same order no matter which branches added tags above.
    return copy(
        programTags = nextTags
            .sortedBy { it.value }
            .toImmutableList()
    )
}

/**
 * The mapped result is marked as loaded, with isLoading false and no error message.
 */
fun PreloadEntity.toUiData(): WorkoutsPreloadData =
    WorkoutsPreloadData(
        programCategories = programCategories
            .orEmpty()
            .filterNotNull()
            .distinctBy { it.id }
            .filterNot {
                // distinctBy runs before this filter, so all null-id items first collapse into one
                // entry, which is then removed. For each real id, the first item wins.
                it.id == null
            }
            .map {
                WorkoutsProgramCategoryUiItem(
                    id = it.id,
                    name = it.name.ifNullOrBlank { "N/A" },
                    description = AnnotatedString.fromHtml(it.description),
                    coverUrl = it.coverUrl.ifNullOrBlank { "" }
                )
            }
            .toImmutableList(),
        featuredPrograms = featuredPrograms
            .orEmpty()
            .filterNotNull()
            .distinct()
            .map {
                // Featured programs are deduplicated by whole-item equality, not by programId, so
                // two items with the same id but other differing fields both survive.
                WorkoutsFeaturedProgram(
                    programId = it.programId,
                    planIds = it.planIds.toImmutableSet(),
                    name = it.name.ifNullOrBlank { "N/A" },
                    thumbnail = it.thumbnail.ifNullOrBlank { "" },
                    description = AnnotatedString.fromHtml(it.description),
                    programTags = it.toProgramTags()
                )
            }
            .toImmutableList(),
        exerciseStyleWorkouts = exerciseStyleWorkouts
            .orEmpty()
            .filterNotNull()
            .distinctBy { it.id }
            .filterNot {
                it.id == null
            }
            .map {
                // Style and body-part names and covers are passed through here without the "N/A"
                // or empty fallbacks that the single-entity mappers below apply.
                WorkoutTagUiData(
                    id = it.id,
                    name = it.name,
                    cover = it.cover
                )
            }
            .toImmutableList(),
        bodyPartWorkouts = bodyPartWorkouts
            .orEmpty()
            .filterNotNull()
            .distinctBy { it.id }
            .filterNot {
                it.id == null
            }
            .map {
                WorkoutTagUiData(
                    id = it.id,
                    name = it.name,
                    cover = it.cover
                )
            }
            .toImmutableList(),
        isLoading = false,
        errorMessage = null
    )

// Falls back to the single programTag when programTags is empty
fun PreloadFeaturedProgramItem.toProgramTags(): ImmutableList<ProgramTag> =
    if (programTags.isNotEmpty()) {
        // After mapping, duplicates and NONE are dropped. For example, entries mapping to [TEAM,
        // TEAM, NONE] become [TEAM], and an empty result is possible.
        programTags.map { ProgramTag.fromInt(it.toInt()) }
    } else {
        listOf(ProgramTag.fromInt(programTag))
    }
        .distinct()
        .filterNot { it == ProgramTag.NONE }
        .toImmutableList()

/**
 * A null or blank name becomes "N/A", and a null cover becomes an empty string, but a blank cover
 * is kept unchanged.
 */
fun WorkoutBodyPartEntity.toUiData(): WorkoutTagUiData =
    WorkoutTagUiData(
        id = id,
        name = name.ifNullOrBlank { "N/A" },
        cover = cover ?: ""
    )

/**
 * Applies the same fallbacks as the body-part mapper above.
 */
fun WorkoutExerciseStyleEntity.toUiData(): WorkoutTagUiData =
    WorkoutTagUiData(
        id = id,
        name = name.ifNullOrBlank { "N/A" },
        cover = cover ?: ""
    )
