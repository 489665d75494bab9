package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewChip
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenThreePhases() {
    // selectedPhase uses the same label as the first phase tab.
    val state = ProgramDetailsUiState(
        overviewChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Hypertrophy"),
            ProgramOverviewChip.Other("Intermediate")
        ),
        programTitle = "12-Week Hypertrophy",
        programDescription = "Higher volume block targeting muscle growth.",
        goal = "",
        sampleWorkouts = previewWorkoutSamples,
        programTotalWorkoutsCount = 0,
        isActive = true,
        isLoading = false,
        isEnrolled = false,
        selectedPhase = "Phase 1",
        phases = persistentListOf(
            PhaseTabType.Standard("Phase 1"),
            PhaseTabType.Standard("Phase 2"),
            PhaseTabType.Standard("Phase 3"),
        ),
    )
    DraneliaTheme {
        // The screen takes a function that returns the flow, not the flow itself. Keying remember
        // on state keeps the same function across recompositions until state changes, and each
        // call of it wraps this fixed state in a new MutableStateFlow.
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(stateFlow = remember(state) { { MutableStateFlow(state) } })
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenTenPhases() {
    // This matches the three-phase preview except for having ten phase tabs, so the two can be
    // compared directly.
    val state = ProgramDetailsUiState(
        overviewChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Hypertrophy"),
            ProgramOverviewChip.Other("Intermediate")
        ),
        programTitle = "12-Week Hypertrophy",
        programDescription = "Higher volume block targeting muscle growth.",
        goal = "",
        sampleWorkouts = previewWorkoutSamples,
        programTotalWorkoutsCount = 0,
        isActive = true,
        isLoading = false,
        isEnrolled = false,
        selectedPhase = "Phase 1",
        phases = persistentListOf(
            PhaseTabType.Standard("Phase 1"),
            PhaseTabType.Standard("Phase 2"),
            PhaseTabType.Standard("Phase 3"),
            PhaseTabType.Standard("Phase 4"),
            PhaseTabType.Standard("Phase 5"),
            PhaseTabType.Standard("Phase 6"),
            PhaseTabType.Standard("Phase 7"),
            PhaseTabType.Standard("Phase 8"),
            PhaseTabType.Standard("Phase 9"),
            PhaseTabType.Standard("Phase 10"),
        ),
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(stateFlow = remember(state) { { MutableStateFlow(state) } })
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenLoaded() {
    // phases and programTotalWorkoutsCount are left at their defaults here, and goal is non-empty,
    // unlike the phase previews.
    val state = ProgramDetailsUiState(
        overviewChips = persistentListOf(
            ProgramOverviewChip.Program,
            ProgramOverviewChip.Other("Strength"),
            ProgramOverviewChip.Other("Beginner")
        ),
        programTitle = "Strength Foundation",
        programDescription = "Focus on building a solid foundation with compound lifts.",
        goal = "Rest at least 48 h between sessions.",
        sampleWorkouts = previewWorkoutSamples,
        isActive = true,
        isLoading = false,
        isEnrolled = false,
        selectedPhase = "Phase 1",
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(stateFlow = remember(state) { { MutableStateFlow(state) } })
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenLoading() {
    // Only the loading flag and a blank title are set; every other field keeps its default.
    val state = ProgramDetailsUiState(
        programTitle = "",
        isLoading = true,
    )
    DraneliaTheme {
        // Unkeyed remember keeps the first function for the life of the preview, which works
        // because this state is built from the same constants every time.
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(stateFlow = remember { { MutableStateFlow(state) } })
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun PreviewProgramDetailsScreenError() {
    // hasError is paired with the message text, and the other fields keep their defaults.
    val state = ProgramDetailsUiState(
        isLoading = false,
        hasError = true,
        errorMessage = "Failed to load program details. Please try again.",
    )
    DraneliaTheme {
        com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2(stateFlow = remember { { MutableStateFlow(state) } })
    }
}
