/*
 * Derives display data from program models. buildCategoryChips starts with a Rolling or Program
 * type chip, then adds one chip per minimal category item. findEarliestUpcomingPhase parses each
 * phase's UTC publish date through the given converter and returns the earliest phase only while
 * it is still in the future.
 */
package com.dranelia.method.ui.viewProgram.model

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.local.entities.ROLLING_PROGRAM_CATEGORY_ID
import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.domain.model.program.ProgramPhase

import java.util.TimeZone

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

private const val CHIP_TYPE_ROLLING = "Rolling"
private const val CHIP_TYPE_PROGRAM = "Program"
private const val CHIP_TYPE_OTHER = "Other"
private const val SUBTITLE_TYPE_LIVE = "Live"
private const val SUBTITLE_TYPE_LIVE_BUT_UNAVAILABLE = "Live Unavailable"
private const val SUBTITLE_TYPE_LIVE_SOON = "Live Soon"
private const val SUBTITLE_TYPE_PHASE = "Phase"
private const val SUBTITLE_TYPE_WEEK = "Week"

fun Program.buildCategoryChips(): ImmutableList<ProgramOverviewChip> {
    val chips = mutableListOf<ProgramOverviewChip>()

    val programTypeChip = if (isRollingProgram()) {
        ProgramOverviewChip.Rolling
    } else {
        ProgramOverviewChip.Program
    }
    chips.add(programTypeChip)

    // Category id "600" marks a rolling program
    minimalCategoryItems?.forEach { categoryRef ->
        when {
            // Index 0 always holds the type chip added above, so a rolling category id turns a
            // Program chip into Rolling instead of adding a second chip, and repeated rolling ids
            // just overwrite it again.
            categoryRef.id == ROLLING_PROGRAM_CATEGORY_ID && chips.isNotEmpty() -> {
                chips[0] = ProgramOverviewChip.Rolling
            }
            categoryRef.id == ROLLING_PROGRAM_CATEGORY_ID -> {
                chips.add(ProgramOverviewChip.Rolling)
            }
            else -> {
                // A category with a null name still gets an Other chip, with empty text.
                chips.add(ProgramOverviewChip.Other(categoryRef.name ?: ""))
            }
        }
    }

    return chips.toImmutableList()
}

internal fun List<ProgramPhase>.findEarliestUpcomingPhase(
    dateTimeConverter: DateTimeConverter
): ProgramPhase? {
    // The current time is read once, before any dates are parsed, so every phase is compared
    // against the same instant.
    val currentTime = System.currentTimeMillis()

    val phasesWithPublishTime = mapNotNull { phase ->
        phase.publishDate?.let { publishDate ->
            val timestamp = dateTimeConverter.convertDateTimeStringToInterval(
                inputString = publishDate,
                inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                inputTimeZone = TimeZone.getTimeZone("UTC")
            )
            // Phases with no publish date, or whose date converts to zero or less, are dropped
            // before the comparison.
            if (timestamp > 0) phase to timestamp else null
        }
    }

    // Only the earliest publish time is tested: with times 100 and 500 and a current time of 300,
    // the result is null even though 500 is still ahead.
    return phasesWithPublishTime
        .minByOrNull { (_, publishTime) -> publishTime }
        ?.takeIf { (_, earliestTime) -> currentTime < earliestTime }
        ?.first
}
