/*
 * Converts network response models for programs, custom plans, phases, weeks, workouts, exercises,
 * videos and categories into local entity objects. Each mapper returns null when its input lacks
 * the id or content it requires. Parents build their child lists with mapNotNull, so unusable
 * children are dropped without failing the whole object. Preload and full program responses each
 * yield both a minimal entity and a full entity. Custom plan responses are wrapped into a single
 * week, and constants name the local tables.
 */
package com.dranelia.method.data.local.entities

import com.dranelia.method.model.home.PreloadProgramItemResponse
import com.dranelia.method.model.program.CreateEditCustomProgramResponse
import com.dranelia.method.model.program.OwnProgramExerciseSample
import com.dranelia.method.model.program.OwnProgramWorkoutSample
import com.dranelia.method.model.program.ProgramCategoryItemResponse
import com.dranelia.method.model.program.ProgramDetailsExerciseSample
import com.dranelia.method.model.program.ProgramDetailsPhaseResponse
import com.dranelia.method.model.program.ProgramDetailsWeekResponse
import com.dranelia.method.model.program.ProgramDetailsWorkoutSample
import com.dranelia.method.model.program.ProgramItemResponse
import com.dranelia.method.model.program.VideoInfoResponse
import com.dranelia.method.model.program.WorkoutSampleWeekResponse

/**
 * Returns null when the receiver or its programId is null; unlike the phase and workout mappers, a
 * blank programId still passes. Categories without a categoryId are skipped, so three categories
 * with one missing id give two ids.
 */
fun PreloadProgramItemResponse?.toMinimalEntityOrNull(): MinimalProgramEntity? =
    this?.programId?.let { id ->
        MinimalProgramEntity(
            programId = id,
            name = this.name,
            content = this.content,
            cover4x5 = this.cover4x5,
            cover16x9 = this.cover16x9,
            cover1x1 = this.cover1x1,
            categoryIds = this.categories?.mapNotNull { it.categoryId },
            isFreeProgram = this.isFree
        )
    }

/**
 * Coaches are de-duplicated by coachId before nulls are removed. distinctBy keeps only the first
 * entry per key, so every coach with a null id collapses to one entry, which the null check then
 * drops. A missing coach list becomes an empty list, and isOwner is always false on this path.
 */
fun PreloadProgramItemResponse?.toEntityOrNull(): ProgramEntity? {
    return this?.programId?.let { id ->
        ProgramEntity(
            programId = id,
            cover3x2 = cover3x2,
            programName = name,
            experienceLevel = experienceLevel,
            equipmentNeeded = equipmentNeeded,
            postContent = content,
            minimalCategoryItems = categories?.mapNotNull { res ->
                res.categoryId?.let { MinimalCategoryItem(it, res.name) }
            },
            coaches = coaches?.distinctBy { it?.coachId }?.mapNotNull { coachRes ->
                if (coachRes?.coachId != null) {
                    ProgramCoachData(
                        coachId = coachRes.coachId,
                        coachName = coachRes.coachName,
                        coachImage = coachRes.coachAvatar,
                        about = coachRes.coachAbout.orEmpty()
                    )
                } else null
            }.orEmpty(),
            isFreeProgram = isFree,
            numberOfPhases = phases,
            numberOfWeeks = numberOfWeeks,
            isOwner = false
        )
    }
}

/**
 * A null or blank phase id yields null. A null isCompleted is stored as false, and workout samples
 * with blank ids are left out of workoutSamples.
 */
fun ProgramDetailsPhaseResponse?.toEntityData(): ProgramPhaseEntity? =
    this?.id?.takeIf { it.isNotBlank() }?.let {
        ProgramPhaseEntity(
            phaseId = it,
            phaseTitle = title,
            notes = notes,
            overview = overview,
            workoutSamples = workoutSamples?.mapNotNull { sample -> sample.toWorkoutEntity() },
            isCompleted = isCompleted == true,
            isLive = isLive,
            liveWeekNumber = liveWeekNumber,
            publishDate = publishDate,
            totalWeek = totalWeek
        )
    }

/**
 * Requires a non-blank id; each nested sample is converted with the toEntityData overload for its
 * type, and null results are dropped from weeks.
 */
fun ProgramDetailsWeekResponse?.toEntityData(): ProgramWeekDataV2? =
    this?.id?.takeIf { it.isNotBlank() }?.let {
        ProgramWeekDataV2(
            id = it,
            title = title,
            overview = overview,
            notes = notes,
            weeks = workoutSamples?.mapNotNull { week -> week.toEntityData() }
        )
    }

/**
 * A sample is kept if it has a week number or at least one workout. For example, week 3 with an
 * empty list survives with an empty workoutList, while a null week with an empty list returns
 * null. The mapped list can still end up empty if every workout is filtered out.
 */
fun WorkoutSampleWeekResponse?.toEntityData(): ProgramWeekSample? {
    if (this == null || (this.week == null && this.workoutList.isNullOrEmpty())) return null
    return ProgramWeekSample(
        week = this.week,
        workoutList = this.workoutList?.mapNotNull { workout -> workout.toWorkoutEntity() }
    )
}

/**
 * Null groups are dropped. A group whose exercises are all filtered out stays as an empty list, so
 * the group count can exceed the number of non-empty groups.
 */
fun ProgramDetailsWorkoutSample?.toWorkoutEntity(): WorkoutSampleData? =
    this?.id?.takeIf { it.isNotBlank() }?.let {
        WorkoutSampleData(
            workoutId = it,
            workoutName = name,
            cover = cover,
            description = workoutDescription,
            isOwnWorkout = isOwnWorkout,
            groupedExerciseList = groupedExerciseList?.mapNotNull { group ->
                group?.mapNotNull { ex -> ex.toExerciseEntity() }
            }
        )
    }

/**
 * An exercise is kept when it has a name, a thumbnail or a video object, even if its id is null.
 * Notes alone are not enough to keep it.
 */
fun ProgramDetailsExerciseSample?.toExerciseEntity(): ExerciseSampleData? {
    if (this == null) return null
    val hasData = !name.isNullOrBlank() || !thumbnail.isNullOrBlank() || videoInfo != null
    return if (hasData) {
        ExerciseSampleData(
            exerciseId = id,
            exerciseName = name,
            notes = notes,
            thumbnail = thumbnail,
            videoInfo = videoInfo.toEntityData()
        )
    } else null
}

/**
 * Same shape as the program-details workout mapper, but keyed on workoutId and using workoutName.
 */
fun OwnProgramWorkoutSample?.toWorkoutEntity(): WorkoutSampleData? =
    this?.workoutId?.takeIf { it.isNotBlank() }?.let {
        WorkoutSampleData(
            workoutId = it,
            workoutName = workoutName,
            cover = cover,
            description = workoutDescription,
            isOwnWorkout = isOwnWorkout,
            groupedExerciseList = groupedExerciseList?.mapNotNull { group ->
                group?.mapNotNull { ex -> ex.toExerciseEntity() }
            }
        )
    }

/**
 * Same keep rule as the program-details exercise mapper, applied to exerciseName, thumbnail and
 * videoInfo.
 */
fun OwnProgramExerciseSample?.toExerciseEntity(): ExerciseSampleData? {
    if (this == null) return null
    val hasData = !exerciseName.isNullOrBlank() || !thumbnail.isNullOrBlank() || videoInfo != null
    return if (hasData) {
        ExerciseSampleData(
            exerciseId = exerciseId,
            exerciseName = exerciseName,
            notes = notes,
            thumbnail = thumbnail,
            videoInfo = videoInfo.toEntityData()
        )
    } else null
}

/**
 * A video needs a non-blank id to be kept, but its url may still be null.
 */
fun VideoInfoResponse?.toEntityData(): VideoInfoSample? {
    val videoId = this?.id
    return if (this != null && !videoId.isNullOrBlank()) {
        VideoInfoSample(videoId = videoId, url = url)
    } else null
}

fun CreateEditCustomProgramResponse.toEntityOrNull(): ProgramEntity? {
    // A missing or blank plan id ends the mapping with null before any samples are converted.
    val planId = workoutPlanId?.takeIf { it.isNotBlank() } ?: return null
    val samples = workoutSamples?.mapNotNull { it.toWorkoutEntity() }
    // Custom plans keep all their workouts in a single week
    val weekSample = ProgramWeekSample(1, samples)
    // The week data reuses the plan id as its own id and copies the plan's name, content and
    // notes.
    val weeksData = ProgramWeekDataV2(
        title = planName,
        overview = postContent,
        notes = programNotes,
        weeks = listOf(weekSample),
        id = planId
    )
    // numberOfWeeks comes from the response's weeks value, independent of the single week built
    // above. Tags become category items with no name, blank tags are skipped, coaches stay null
    // and isFreeProgram is always false.
    return ProgramEntity(
        programId = planId,
        cover3x2 = cover3x2,
        programName = planName,
        experienceLevel = experienceLevel,
        equipmentNeeded = equipmentList,
        minimalCategoryItems = tags?.mapNotNull { tagId ->
            tagId?.takeIf { it.isNotBlank() }?.let { MinimalCategoryItem(it, null) }
        },
        isFreeProgram = false,
        coaches = null,
        postContent = postContent,
        numberOfWeeks = weeks,
        weekData = weeksData
    )
}

/**
 * The id is converted with toString, so a numeric id of 42 is stored as "42". Category entries
 * with a null id are skipped.
 */
fun ProgramItemResponse.toMinimalEntityOrNull(): MinimalProgramEntity? =
    id?.let { programId ->
        MinimalProgramEntity(
            programId = programId.toString(),
            name = name,
            content = content,
            cover4x5 = cover4x5,
            cover16x9 = cover16x9,
            cover1x1 = cover1x1,
            categoryIds = categoryIds?.mapNotNull { it?.id },
            isFreeProgram = isFree
        )
    }

/**
 * A missing coach list falls back to an empty ArrayList. isOwner and howThisProgramWorks are
 * copied from the response here, unlike the preload mapping.
 */
fun ProgramItemResponse.toEntityOrNull(): ProgramEntity? {
    return id?.let { programId ->
        ProgramEntity(
            programId = programId.toString(),
            programName = name,
            postContent = content,
            cover3x2 = cover3x2,
            isFreeProgram = isFree,
            equipmentNeeded = equipmentNeeded,
            coaches = coaches?.distinctBy { it?.coachId }?.mapNotNull { coachItem ->
                if (coachItem?.coachId != null) {
                    ProgramCoachData(
                        coachId = coachItem.coachId,
                        coachName = coachItem.name,
                        coachImage = coachItem.avatar,
                        about = coachItem.about.orEmpty()
                    )
                } else null
            } ?: arrayListOf(),
            experienceLevel = experienceLevel,
            isOwner = isOwner,
            howThisProgramWorks = howThisProgramWorks,
            minimalCategoryItems = categoryIds?.mapNotNull { catId ->
                catId?.id?.let { MinimalCategoryItem(it, catId.name) }
            },
            numberOfPhases = phases,
            numberOfWeeks = numberOfWeeks
        )
    }
}

/**
 * The name is trimmed here but not in toEntityOrNull. Only null tags are removed, so blank tags
 * are kept as category ids, unlike the full-entity mapping, which skips them.
 */
fun CreateEditCustomProgramResponse.toMinimalEntity(): MinimalProgramEntity? {
    val planId = workoutPlanId?.takeIf { it.isNotBlank() }
    if (planId == null) return null
    return MinimalProgramEntity(
        programId = planId,
        name = planName?.trim(),
        content = postContent,
        cover4x5 = cover4x5,
        cover16x9 = cover16x9,
        cover1x1 = cover1x1,
        categoryIds = tags?.filterNotNull(),
        isFreeProgram = false
    )
}

const val ROLLING_PROGRAM_CATEGORY_ID = "600"

/**
 * Program ids come from the caller rather than the response and are stored as given. A null
 * category id yields null whatever list is passed.
 */
fun ProgramCategoryItemResponse?.toEntityOrNull(relatedProgramIds: List<String>): ProgramCategoryEntity? {
    return this?.id?.let { catId ->
        ProgramCategoryEntity(
            id = catId,
            name = this.name,
            description = this.description,
            cover = this.cover,
            programIds = relatedProgramIds
        )
    }
}

/**
 * Names of the tables that hold minimal programs, full programs and program categories.
 */
const val TABLE_MINIMAL_PROGRAMS = "table_minimal_programs"
const val TABLE_PROGRAMS = "table_programs"
const val TABLE_PROGRAM_CATEGORIES = "table_program_categories"
