/*
 * Converts program data between the local storage entities and the domain models, field by field
 * in both directions, recursing into phases, coaches, category refs, week data, workout samples,
 * exercises and video info. Nested lists are mapped through safe calls, so a null list stays null
 * and an empty one stays empty. The one exception is a grouped exercise list read from storage,
 * which becomes empty when null. The last two functions turn network responses into storage rows.
 * The program conversion must run first, because it builds the category-to-program index that the
 * category conversion takes as input.
 */
package com.dranelia.method.data.local.entities

import com.dranelia.method.domain.model.program.ExerciseSample
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramCategory
import com.dranelia.method.domain.model.program.ProgramCategoryRef
import com.dranelia.method.domain.model.program.ProgramCoach
import com.dranelia.method.domain.model.program.ProgramPhase
import com.dranelia.method.domain.model.program.ProgramSummary
import com.dranelia.method.domain.model.program.ProgramWeekData
import com.dranelia.method.domain.model.program.ProgramWeekSampleData
import com.dranelia.method.domain.model.program.VideoInfo
import com.dranelia.method.domain.model.program.WorkoutSample
import com.dranelia.method.model.program.ProgramCategoryItemResponse
import com.dranelia.method.model.program.ProgramItemResponse

fun ProgramEntity.toDomain(): Program {
    return Program(
        programId = programId,
        cover3x2 = cover3x2,
        programName = programName,
        experienceLevel = experienceLevel,
        equipmentNeeded = equipmentNeeded,
        postContent = postContent,
        minimalCategoryItems = minimalCategoryItems?.map { it.toDomain() },
        coaches = coaches?.map { it.toDomain() },
        isFreeProgram = isFreeProgram,
        isOwner = isOwner,
        numberOfPhases = numberOfPhases,
        phases = phases?.map { it.toDomain() },
        numberOfWeeks = numberOfWeeks,
        weekData = weekData?.toDomain(),
        howThisProgramWorks = howThisProgramWorks
    )
}

fun Program.toEntity(): ProgramEntity {
    return ProgramEntity(
        programId = programId,
        cover3x2 = cover3x2,
        programName = programName,
        experienceLevel = experienceLevel,
        equipmentNeeded = equipmentNeeded,
        postContent = postContent,
        minimalCategoryItems = minimalCategoryItems?.map { it.toEntity() },
        coaches = coaches?.map { it.toEntity() },
        isFreeProgram = isFreeProgram,
        isOwner = isOwner,
        numberOfPhases = numberOfPhases,
        phases = phases?.map { it.toEntity() },
        numberOfWeeks = numberOfWeeks,
        weekData = weekData?.toEntity(),
        howThisProgramWorks = howThisProgramWorks
    )
}

/**
 * The domain summary's name and content come from the entity's name and content. The categoryIds
 * list is passed by reference, not mapped.
 */
fun MinimalProgramEntity.toDomain(): ProgramSummary {
    return ProgramSummary(
        programId = programId,
        name = name,
        content = content,
        cover4x5 = cover4x5,
        cover16x9 = cover16x9,
        cover1x1 = cover1x1,
        categoryIds = categoryIds,
        isFreeProgram = isFreeProgram
    )
}

fun ProgramSummary.toEntity(): MinimalProgramEntity {
    return MinimalProgramEntity(
        programId = programId,
        name = name,
        content = content,
        cover4x5 = cover4x5,
        cover16x9 = cover16x9,
        cover1x1 = cover1x1,
        categoryIds = categoryIds,
        isFreeProgram = isFreeProgram
    )
}

fun ProgramCategoryEntity.toDomain(): ProgramCategory {
    return ProgramCategory(
        id = id,
        name = name,
        description = description,
        cover = cover,
        programIds = programIds
    )
}

fun ProgramCategory.toEntity(): ProgramCategoryEntity {
    return ProgramCategoryEntity(
        id = id,
        name = name,
        description = description,
        cover = cover,
        programIds = programIds
    )
}

/**
 * Workout samples are the only nested list in a phase. The live and completion flags and the week
 * counters are copied as they are.
 */
fun ProgramPhaseEntity.toDomain(): ProgramPhase {
    return ProgramPhase(
        phaseId = phaseId,
        phaseTitle = phaseTitle,
        notes = notes,
        overview = overview,
        workoutSamples = workoutSamples?.map { it.toDomain() },
        isCompleted = isCompleted,
        isLive = isLive,
        liveWeekNumber = liveWeekNumber,
        publishDate = publishDate,
        totalWeek = totalWeek
    )
}

fun ProgramPhase.toEntity(): ProgramPhaseEntity {
    return ProgramPhaseEntity(
        phaseId = phaseId,
        phaseTitle = phaseTitle,
        notes = notes,
        overview = overview,
        workoutSamples = workoutSamples?.map { it.toEntity() },
        isCompleted = isCompleted,
        isLive = isLive,
        liveWeekNumber = liveWeekNumber,
        publishDate = publishDate,
        totalWeek = totalWeek
    )
}

fun ProgramCoachData.toDomain(): ProgramCoach {
    return ProgramCoach(
        coachId = coachId,
        coachName = coachName,
        coachImage = coachImage,
        about = about
    )
}

fun ProgramCoach.toEntity(): ProgramCoachData {
    return ProgramCoachData(
        coachId = coachId,
        coachName = coachName,
        coachImage = coachImage,
        about = about
    )
}

fun ProgramWeekDataV2.toDomain(): ProgramWeekData {
    return ProgramWeekData(
        id = id,
        title = title,
        overview = overview,
        notes = notes,
        weeks = weeks?.map { it.toDomain() }
    )
}

fun ProgramWeekData.toEntity(): ProgramWeekDataV2 {
    return ProgramWeekDataV2(
        id = id,
        title = title,
        overview = overview,
        notes = notes,
        weeks = weeks?.map { it.toEntity() }
    )
}

fun ProgramWeekSample.toDomain(): ProgramWeekSampleData {
    return ProgramWeekSampleData(
        week = week,
        workoutList = workoutList?.map { it.toDomain() }
    )
}

fun ProgramWeekSampleData.toEntity(): ProgramWeekSample {
    return ProgramWeekSample(
        week = week,
        workoutList = workoutList?.map { it.toEntity() }
    )
}

/**
 * orEmpty turns a missing stored list into an empty one, so entity(null) → domain(empty) → entity
 * gives an empty list, not null. The outer and inner list order and the grouping are kept.
 */
fun WorkoutSampleData.toDomain(): WorkoutSample {
    return WorkoutSample(
        workoutId = workoutId,
        workoutName = workoutName,
        cover = cover,
        description = description,
        isOwnWorkout = isOwnWorkout,
        groupedExerciseList = groupedExerciseList?.map { group -> group.map { it.toDomain() } }.orEmpty()
    )
}

/**
 * The nested list shape is kept. Each inner group is mapped separately, so a group of 3 exercises
 * stays a group of 3.
 */
fun WorkoutSample.toEntity(): WorkoutSampleData {
    return WorkoutSampleData(
        workoutId = workoutId,
        workoutName = workoutName,
        cover = cover,
        description = description,
        isOwnWorkout = isOwnWorkout,
        groupedExerciseList = groupedExerciseList?.map { group -> group.map { it.toEntity() } }
    )
}

/**
 * videoInfo is optional. When it is absent the domain sample simply has no video.
 */
fun ExerciseSampleData.toDomain(): ExerciseSample {
    return ExerciseSample(
        exerciseId = exerciseId,
        exerciseName = exerciseName,
        notes = notes,
        thumbnail = thumbnail,
        videoInfo = videoInfo?.toDomain()
    )
}

fun ExerciseSample.toEntity(): ExerciseSampleData {
    return ExerciseSampleData(
        exerciseId = exerciseId,
        exerciseName = exerciseName,
        notes = notes,
        thumbnail = thumbnail,
        videoInfo = videoInfo?.toEntity()
    )
}

fun VideoInfoSample.toDomain(): VideoInfo {
    return VideoInfo(videoId = videoId, url = url)
}

fun VideoInfo.toEntity(): VideoInfoSample {
    return VideoInfoSample(videoId = videoId, url = url)
}

fun MinimalCategoryItem.toDomain(): ProgramCategoryRef {
    return ProgramCategoryRef(id = id, name = name)
}

fun ProgramCategoryRef.toEntity(): MinimalCategoryItem {
    return MinimalCategoryItem(id = id, name = name)
}


/**
 * Produces the minimal program rows and an index from category id to program ids. A response is
 * skipped when it is null, has a null id, or yields no entity. For example, A in [c1, c2] and B in
 * [c1] give {c1: [A, B], c2: [A]}.
 */
fun List<ProgramItemResponse?>?.toMinimalEntitiesWithCategoryMap()
: Pair<List<MinimalProgramEntity>, HashMap<String, List<String>>> {

    val list = mutableListOf<MinimalProgramEntity>()
    // Every value is created below as a MutableList, which the cast on add depends on. Entries
    // must only be put here, never from outside.
    val mapIds = hashMapOf<String, List<String>>()

    if (!this.isNullOrEmpty()) {
        this.forEach { response ->
            response?.id?.let {
                response.toMinimalEntityOrNull()?.let {
                    list.add(it)
                    // Ids are appended without checking, so a repeated category id or program
                    // response adds the program id again.
                    it.categoryIds?.forEach { catId ->
                        mapIds[catId]?.let { ids ->
                            (ids as MutableList<String>).add(it.programId)
                        } ?: run {
                            // The first program seen for a category starts that category's list.
                            mapIds[catId] = mutableListOf(it.programId)
                        }
                    }
                }
            }
        }
    }

    // An empty or null input yields an empty list and an empty map.
    return Pair(list, mapIds)
}

/**
 * Expects the map from toMinimalEntitiesWithCategoryMap and attaches to each category the ids of
 * the programs that listed it.
 */
fun List<ProgramCategoryItemResponse?>?.toCategoryEntities(
    mapIds: HashMap<String, List<String>>
): List<ProgramCategoryEntity> {
    val list = mutableListOf<ProgramCategoryEntity>()
    val uniqueIds = mutableSetOf<String>()
    if (!this.isNullOrEmpty()) {
        this.forEach { cat ->
            cat?.let {
                // Categories without an id are dropped before any lookup.
                if (it.id == null) return@let
                // A category that no program references still gets a row, with an empty program id
                // list.
                val programIds = mapIds[it.id] ?: mutableListOf()
                it.toEntityOrNull(programIds)?.let { entity ->
                    if (uniqueIds.add(entity.id)) {
                        list.add(entity)
                    }
                }
            }
        }
    }
    // The output keeps input order minus skipped and repeated entries.
    return list
}
