/*
 * Holds what the program details page renders for one selected page: chips, name, that page's
 * overview, notes and sample workouts, and the tabs, which for rolling programs line up by index
 * with rollingVisiblePhases.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import com.dranelia.method.domain.model.program.ProgramPhase
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import kotlinx.collections.immutable.ImmutableList

data class ProgramDetailsData(
    val categoryChips: ImmutableList<ProgramOverviewChip>,
    val programName: String,
    val phaseOverview: String,
    val notes: String,
    val workoutSamples: ImmutableList<SampleWorkoutUiData>,
    val isRollingProgram: Boolean,
    val phaseTabs: ImmutableList<PhaseTabType>,
    val startPhase: String,
    val rollingVisiblePhases: List<ProgramPhase>,
)
