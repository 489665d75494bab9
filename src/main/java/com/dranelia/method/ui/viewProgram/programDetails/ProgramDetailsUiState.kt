/*
 * Holds everything the program details screen draws, with defaults that describe the state before
 * the first load finishes.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Starts in loading with retry allowed; errorMessage is cleared on loading and success, and
 * pageIndex selects the phase tab.
 */
data class ProgramDetailsUiState(
    val categoryChips: ImmutableList<ProgramOverviewChip> = persistentListOf(),
    val programName: String = "",
    val phaseOverview: String = "",
    val notes: String = "",
    val workoutSamplesV2: ImmutableList<SampleWorkoutUiData> = persistentListOf(),
    val pageIndex: Int = 0,
    val isStartPhaseBtnEnabled: Boolean = true,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val showRetryButton: Boolean = true,
    val errorMessage: String? = null,
    val isRollingProgram: Boolean = false,
    val phaseTabs: ImmutableList<PhaseTabType> = persistentListOf(),
    val startPhase: String = "",
)
