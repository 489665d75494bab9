/*
 * Holds the display state for a program detail screen and builds it from a ProgramEntity.
 * fromProgramDetails turns nullable entity fields into non-null defaults, filters and
 * de-duplicates coaches, and asks getPhaseWeeksText for the phase and week label. The loading,
 * refreshing and error fields are not set there and keep their defaults.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.entities.ProgramEntity
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Every field has a default, so the no-argument constructor gives an empty, not-loading,
 * error-free state.
 */
data class ViewProgramUiState(
    val id: String = "",
    val name: String = "",
    val cover: String = "",
    val categories: ImmutableList<String> = persistentListOf(),
    val phasesAndWeeks: String = "",
    val experienceLevel: String = "",
    val equipments: String = "",
    val overview: String = "",
    val freeProgram: Boolean = false,
    val customProgram: Boolean = false,
    val aboutCoaches: ImmutableList<ViewProgramCoachData> = persistentListOf(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
) {
    companion object {
        fun fromProgramDetails(program: ProgramEntity): ViewProgramUiState {
            // A null category list gives an empty list, and categories with a null name are
            // dropped.
            val categoryNames = program.minimalCategoryItems
                ?.mapNotNull { it.name }
                ?.toImmutableList()
                ?: persistentListOf()

            // Coaches without an id are skipped; duplicates keep their first occurrence.
            val coaches = program.coaches.orEmpty().mapNotNull { coach ->
                if (coach == null) return@mapNotNull null
                val id = coach.coachId ?: return@mapNotNull null
                // Each coach is paired with its id so distinctBy can compare ids, and the id is
                // dropped again afterwards.
                id to ViewProgramCoachData(
                    coach.coachName.orEmpty(),
                    coach.coachImage.orEmpty(),
                    coach.about
                )
            }.distinctBy { it.first }
                .map { it.second }

            // A null isFreeProgram counts as false, and a null phase and week label becomes an
            // empty string.
            return ViewProgramUiState(
                id = program.programId,
                name = program.programName.ifNullOrBlank { program.programName.orEmpty() },
                cover = program.cover3x2.orEmpty(),
                categories = categoryNames,
                phasesAndWeeks = getPhaseWeeksText(program).orEmpty(),
                experienceLevel = program.experienceLevel.orEmpty(),
                equipments = program.equipmentNeeded.orEmpty(),
                overview = program.postContent.orEmpty(),
                freeProgram = program.isFreeProgram == true,
                customProgram = program.isCustomProgram,
                aboutCoaches = coaches.toImmutableList()
            )
        }

        private fun getPhaseWeeksText(program: ProgramEntity): String? {
            // A missing or non-positive phase count becomes 1, so a single-phase program still
            // multiplies out to its own week count.
            val phases = (program.numberOfPhases ?: 1).coerceAtLeast(1)

            val weeksPerPhase = (program.numberOfWeeks ?: 0).coerceAtLeast(0)
            // numberOfWeeks is taken per phase, so 3 phases of 4 weeks gives "3 Phases • 12
            // Weeks".
            val weekCount = phases * weeksPerPhase
            if (weekCount == 0) return null
            return when {
                phases > 1 -> "$phases Phases \u2022 $weekCount Weeks"
                // With one phase, 6 weeks gives "6 Weeks" and 1 week falls through to "1 Week".
                weekCount > 1 -> "$weekCount Weeks"
                else -> "$phases Week"
            }
        }
    }
}
