package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.AppTextStyle

/**
 * Body of the phase area: a pager of phase tabs when tabs exist, else a single phase body, else
 * nothing but the bottom spacer.
 */
@Composable
private fun PhaseTabContent(
    scope: ColumnScope,
    modifier: Modifier = Modifier,
    pagerState: PagerState,
    uiState: ProgramDetailsUiState,
    startPhaseBtnWidth: Dp,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onStartPhaseClicked: (Int) -> Unit,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onTargetYPosUpdated: (Float) -> Unit,
) {
    // Tabs take priority, so workoutSamplesV2 is shown directly only when there are no phase tabs.
    if(uiState.phaseTabs.isNotEmpty()) {
        // The pager's page count comes from pagerState, so a page index beyond phaseTabs renders
        // as an empty page instead of throwing.
        HorizontalPager(
            state = pagerState,
            modifier = modifier,
            pageSpacing = 8.dp,
            verticalAlignment = Alignment.Top
        ) { page ->
            val tabData = uiState.phaseTabs.getOrNull(page) ?: return@HorizontalPager
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(24.dp))

                // Upcoming and NextPhase tabs show only a disabled status button, even when
                // selected.
                if (tabData is PhaseTabType.Upcoming) {
                    DisabledStatusButton(
                        stringResource(
                            R.string.new_training_drops,
                            tabData.liveStartDate
                        )
                    )
                } else if (tabData is PhaseTabType.NextPhase) {
                    DisabledStatusButton(stringResource(R.string.coming_soon))
                } else if (uiState.pageIndex == page) {
                    // Only the currently selected page renders the full phase body
                    PhaseBodyContent(
                        scope = this,
                        uiState = uiState,
                        exerciseItemHeightPx = exerciseItemHeightPx,
                        exerciseItemHeightDp = exerciseItemHeightDp,
                        onExerciseThumbnailClicked = onExerciseThumbnailClicked,
                        onTargetYPosUpdated = onTargetYPosUpdated,
                        onStartPhaseClicked = onStartPhaseClicked,
                        startPhaseBtnWidth = startPhaseBtnWidth
                    )
                } else {
                    // Unselected pages show a waiting placeholder until pageIndex catches up to
                    // them.
                    Text(
                        text = stringResource(R.string.waiting_3_dots),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = colorResource(R.color.primary_title_text_color),
                        style = AppTextStyle.dialogContent
                    )
                }
            }
        }
    } else if(uiState.workoutSamplesV2.isNotEmpty()) {
        // Without tabs, the body goes straight into the caller's column, so no pager state is
        // involved.
        PhaseBodyContent(
            scope = scope,
            uiState = uiState,
            exerciseItemHeightPx = exerciseItemHeightPx,
            exerciseItemHeightDp = exerciseItemHeightDp,
            onExerciseThumbnailClicked = onExerciseThumbnailClicked,
            onTargetYPosUpdated = onTargetYPosUpdated,
            onStartPhaseClicked = onStartPhaseClicked,
            startPhaseBtnWidth = startPhaseBtnWidth
        )
    }

    // Added in every branch, including when there is neither tab nor sample content.
    Spacer(modifier = Modifier.height(100.dp))
}

@Composable
private fun PhaseBodyContent(
    scope: ColumnScope,
    uiState: ProgramDetailsUiState,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onExerciseThumbnailClicked: (SampleExerciseUiData) -> Unit,
    startPhaseBtnWidth: Dp,
    onStartPhaseClicked: (Int) -> Unit,
    onTargetYPosUpdated: (Float) -> Unit,
) {
    // Only these children need ColumnScope for align; the overview and samples are laid out
    // without it.
    with(scope) {
        StartPhaseButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            startPhase = uiState.startPhase,
            enabled = uiState.isStartPhaseBtnEnabled,
            width = startPhaseBtnWidth
        ) { onStartPhaseClicked(uiState.pageIndex) }
        Spacer(modifier = Modifier.height(24.dp))
        ProgramNotes(uiState.notes)
    }
    PhaseOverview(uiState.phaseOverview)
    WorkoutSamplesContent(
        uiState = uiState,
        exerciseItemHeightPx = exerciseItemHeightPx,
        exerciseItemHeightDp = exerciseItemHeightDp,
        onExerciseThumbnailClicked = onExerciseThumbnailClicked,
        onTargetYPosUpdated = onTargetYPosUpdated
    )
}
