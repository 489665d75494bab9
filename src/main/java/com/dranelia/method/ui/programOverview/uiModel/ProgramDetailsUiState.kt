package com.dranelia.method.ui.programOverview.uiModel

import com.dranelia.method.data.entities.WorkoutSampleData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Defaults describe the first frame: loading is on, no error, page 0, and empty lists and strings
 * until program data is filled in.
 */
data class ProgramDetailsUiState(
    /** Program's all data */
    val categoryNames: ImmutableList<String> = persistentListOf(),
    val programName: String = "",
    val isMultiplePhases: Boolean = false,
    val tabsList: ImmutableList<String> = persistentListOf(),
    val phaseOverview: String = "",
    val notes: String = "",
    val workoutSamples: ImmutableList<WorkoutSampleData> = persistentListOf(),
    /** Used to determine which phase of the program we should show **/
    val pageIndex: Int = 0,
    /** Whether the start phase button is enabled */
    val isStartPhaseBtnEnabled: Boolean = true,
    /** Screen states */
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val showRetryButton: Boolean = true,
    val errorMessage: String? = null
)
