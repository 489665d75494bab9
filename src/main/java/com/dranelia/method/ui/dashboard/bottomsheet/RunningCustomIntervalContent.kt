package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.ui.dashboard.model.customTimer.CustomIntervalTimerUiData
import com.dranelia.method.ui.dashboard.model.customTimer.RunningCustomIntervalEvent
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

/**
 * Bottom sheet unifié pour le Timer Intervalles Custom.
 * Il délègue l'affichage selon bottomSheetState :
 * - EXPANDED : contenu agrandi, avec retour à la phase précédente.
 * - autres états : contenu minimisé.
 */
@Composable
fun RunningCustomIntervalContent(
    uiData: CustomIntervalTimerUiData,
    onEvent: (RunningCustomIntervalEvent) -> Unit,
    title: String = stringResource(R.string.custom_interval),
    phaseLabel: String? = null,
    phaseIconRes: Int? = null,
    phaseColor: Color? = null
) {
    // Both layouts are placed in a full-width column anchored at the top start.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any state other than EXPANDED, including states added to BottomSheetState later, falls
        // through to the minimized content.
        when (uiData.bottomSheetState) {
            // Only the expanded branch receives onPrevPhase, so stepping back a phase is possible
            // only while the sheet is EXPANDED. Both branches forward their callbacks to the same
            // onEvent, so the caller handles one event stream whichever layout is showing.
            BottomSheetState.EXPANDED -> CustomIntervalExpandedContent(
                uiData = uiData,
                title = title,
                phaseLabel = phaseLabel,
                phaseIconRes = phaseIconRes,
                phaseColor = phaseColor,
                onPauseResume = { onEvent(RunningCustomIntervalEvent.OnPauseResume) },
                onStop = { onEvent(RunningCustomIntervalEvent.OnStop) },
                onRestart = { onEvent(RunningCustomIntervalEvent.OnRestart) },
                onNextPhase = { onEvent(RunningCustomIntervalEvent.OnNextPhase) },
                onPrevPhase = { onEvent(RunningCustomIntervalEvent.OnPrevPhase) },
            )
            else -> CustomIntervalMinimizedContent(
                uiData = uiData,
                title = title,
                phaseLabel = phaseLabel,
                phaseIconRes = phaseIconRes,
                phaseColor = phaseColor,
                onPauseResume = { onEvent(RunningCustomIntervalEvent.OnPauseResume) },
                onStop = { onEvent(RunningCustomIntervalEvent.OnStop) },
                onRestart = { onEvent(RunningCustomIntervalEvent.OnRestart) },
                onNextPhase = { onEvent(RunningCustomIntervalEvent.OnNextPhase) },
            )
        }
    }
}
