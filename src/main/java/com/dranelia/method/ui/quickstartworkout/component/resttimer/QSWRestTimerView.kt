/*
 * Shows a rest-timer bar that a view model drives, and shows nothing when the rest time is zero.
 * The outer composable collects timer, loading and cancel-dialog state from the view model. It
 * starts the timer when the rest time changes and animates the bar out once the timer reports it
 * has finished. At that point it notifies the caller and then resets the view model. The close
 * button asks the view model whether to show a cancel dialog, and a loading dialog appears on top
 * while the loading state is set.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogCancelRestTimer
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWLoadingDialog
import com.dranelia.method.ui.quickstartworkout.helper.QSWHelper
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWRestTimerUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWTimeUiModel

@Composable
fun QSWRestTimerView(
    modifier: Modifier = Modifier,
    viewModel: QSWRestTimerViewModel,
    restTime: QSWTimeUiModel,
    onFinish: () -> Unit
) {
    // Check rest time = 0 to not show rest timer
    if (restTime.timeInSecond == 0L) return

    // The context is read during composition because the vibrate lambda runs later, on a click,
    // where composition locals cannot be read.
    val context = LocalContext.current
    val timerState by viewModel.timerState.collectAsStateWithLifecycle()
    val isLoading by viewModel.loadingState.collectAsStateWithLifecycle()
    val showCancelDialog by viewModel.dialogCancelRestTimerState.collectAsStateWithLifecycle()

    // Keyed on restTime, so a recomposition with an equal value does not start the timer again;
    // both the seconds and diffKey are passed on.
    LaunchedEffect(restTime) {
        viewModel.startRestTimer(restTime.timeInSecond, restTime.diffKey)
    }

    // Visibility follows isFinish, so a finished timer slides the bar out instead of removing it
    // at once.
    AnimatedVisibility(
        modifier = modifier,
        visible = !timerState.isFinish,
        label = "QSWRestTimerView"
    ) {
        Content(
            timerState = timerState,
            onPause = viewModel::onRestTimerPause,
            onPlay = viewModel::onRestTimerPlay,
            onClose = { viewModel.checkToShowDialogCancelRestTimer() },
            onVibrate = {
                QSWHelper.vibrate(context)
            }
        )
    }

    // This does nothing on the first composition while isFinish is false. Because onFinish is
    // invoked before resetState, the caller is notified before the view model state is reset.
    LaunchedEffect(timerState.isFinish) {
        if (timerState.isFinish) {
            onFinish.invoke()
            viewModel.resetState()
        }
    }

    if (showCancelDialog) {
        // Yes calls the disable API and then closes the timer, No only closes it, and dismissing
        // only hides the dialog, so the timer keeps going.
        QSWDialogCancelRestTimer(
            onYes = {
                viewModel.callApiDisableRestTimer()
                viewModel.onRestTimerClose()
            },
            onNo = { viewModel.onRestTimerClose() },
            onDismiss = { viewModel.hideDialogCancelRestTimer() }
        )
    }

    if (isLoading) {
        QSWLoadingDialog()
    }
}

@Composable
private fun Content(
    timerState: QSWRestTimerUiModel,
    onPause: () -> Unit,
    onPlay: () -> Unit,
    onClose: () -> Unit,
    onVibrate: () -> Unit = {}
) {
    // The toggle icon sits at the start, the text takes all remaining width through weight(1f),
    // and the close icon sits at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.red)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = if (timerState.isRunning) painterResource(R.drawable.pause)
            else painterResource(R.drawable.play),
            contentDescription = if (timerState.isRunning) "Pause" else "Play",
            modifier = Modifier
                .singleClick(debounceTime = 200) {
                    onVibrate()
                    // The branch reads the timerState captured at this composition, so a tap acts
                    // on whichever icon is shown: pause when running, play otherwise.
                    if (timerState.isRunning) onPause() else onPlay()
                }
                .padding(dimensionResource(R.dimen.padding_16))
                .size(dimensionResource(R.dimen.size_20)),
            tint = Color.White
        )

        Text(
            text = stringResource(R.string.placeholder_rest_timer, timerState.remainTimeInSecond),
            modifier = Modifier.weight(1f),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize15LineHeight20FontWeight600
        )

        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = if (timerState.isRunning) "Pause" else "Play",
            modifier = Modifier
                .singleClick {
                    // It vibrates first, then hands the decision about the cancel dialog to the
                    // view model through onClose.
                    onVibrate()
                    onClose()
                }
                .padding(dimensionResource(R.dimen.padding_16))
                .size(dimensionResource(R.dimen.size_20)),
            tint = Color.White
        )
    }
}

@Composable
private fun Preview() {
    // Renders the paused look, with the play icon, and relies on the no-op default for onVibrate.
    val model = QSWRestTimerUiModel(isRunning = false)
    Content(
        timerState = model,
        onPause = { },
        onPlay = { },
        onClose = { }
    )
}
