/*
 * Composes captures of the view-program and program-details screens when the paywall state asks
 * for screenshots, and hands each bitmap back to its own view model. PayWallScreenShotsCapture
 * first reads the paywall flag, then each view model's screenshot state, and mounts the matching
 * capture only while that state is ReadyToCapture. Both captures take their dp and pixel sizes
 * from LocalPayWallConfiguration and use a white background. The view-program capture waits on its
 * view model's readiness flow, while the program-details capture waits on a local flag set 500 ms
 * after the screen reports its scroll complete.
 */
package com.dranelia.method.ui.subscription.components.featureList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.capture.ComposableCapture
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.ui.subscription.model.LocalPayWallConfiguration
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData
import com.dranelia.method.ui.subscription.model.ScreenshotState
import com.dranelia.method.ui.viewProgram.ViewProgramViewModel
import com.dranelia.method.ui.viewProgram.components.ViewProgramScreen
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsScreenV2
import com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

@Composable
public fun PayWallScreenShotsCapture(
    uiTypeProvider: () -> StateFlow<PayWallNotProductUiData>,
    viewProgramViewModelProvider: () -> ViewProgramViewModel,
    programDetailsVMProvider: () -> ProgramDetailsViewModel,
) {
    // When this flag is false, nothing below is composed and neither view model's screenshot state
    // is collected.
    val mustCaptureScreenShots = uiTypeProvider()
        .collectAsStateWithLifecycle().value
        .mustCaptureScreenShots
    if (mustCaptureScreenShots) {
        val viewProgramVM = viewProgramViewModelProvider()
        val viewProgramScreenshotState = (viewProgramVM.screenshotState
            .collectAsStateWithLifecycle().value)
        // This scope belongs to the composition, so a pending delayed flag update is cancelled if
        // this composable leaves it.
        val composeScope = rememberCoroutineScope()
        if (viewProgramScreenshotState is ScreenshotState.ReadyToCapture) {
            ViewProgramScreenShotCapture(
                model = viewProgramViewModelProvider()
            )
        }

        val programDetailsVM = programDetailsVMProvider()
        val programDetailsScreenshotState = (programDetailsVM.screenshotState
            .collectAsStateWithLifecycle().value)
        // The flag starts false, so capture is refused until the delay ends. Because it is
        // remembered inside the mustCaptureScreenShots branch, it resets to false whenever that
        // branch leaves and re-enters composition.
        val isReadyToCaptureProgramDetailsScreen = remember { mutableStateOf(false) }
        if (programDetailsScreenshotState is ScreenshotState.ReadyToCapture) {
            ProgramDetailsScreenshotCapture(
                model = programDetailsVMProvider(),
                isReadyToCaptureScreen = { isReadyToCaptureProgramDetailsScreen.value },
                onScreenLoadComplete = {
                    composeScope.launch {
                        // Give the loaded screen a moment before allowing the capture
                        delay(500)
                        // This write to mutable state makes isReadyToCaptureScreen return true the
                        // next time it is read.
                        isReadyToCaptureProgramDetailsScreen.value = true
                    }
                }
            )
        }
    }
}

@Composable
private fun ViewProgramScreenShotCapture(
    model: ViewProgramViewModel
) {
    val payWallConfiguration = LocalPayWallConfiguration.current
    // Readiness comes straight from the view model's flow here, not from a local delay.
    val allViewsCanBeCaptured = model
        .screenReadyToCapture
        .collectAsStateWithLifecycle().value
    ComposableCapture(
        onCaptured = { bitmap -> model.onScreenCaptured(bitmap) },
        backgroundColor = Color.White,
        capturedDpSize = payWallConfiguration.screenDpSize,
        capturedIntSize = payWallConfiguration.screenPxSize,
        onCanCaptureAllViews = { allViewsCanBeCaptured }
    ) {
        // The state providers are lambdas, so the screen reads the model's state when it calls
        // them rather than when this function runs.
        ViewProgramScreen(
            uiDataStateProvider = { model.uiDataState },
            buttonsStateProvider = { model.buttonsState },
            onCoverLoaded = { model.onCoverLoaded() }
        )
    }
}

@Composable
private fun ProgramDetailsScreenshotCapture(
    model: ProgramDetailsViewModel,
    isReadyToCaptureScreen: () -> Boolean,
    onScreenLoadComplete: () -> Unit
) {
    val payWallConfiguration = LocalPayWallConfiguration.current
    ComposableCapture(
        onCaptured = { bitmap -> model.onScreenCaptured(bitmap) },
        capturedDpSize = payWallConfiguration.screenDpSize,
        capturedIntSize = payWallConfiguration.screenPxSize,
        backgroundColor = Color.White,
        onCanCaptureAllViews = { isReadyToCaptureScreen() }
    ) {
        // Only this capture wraps its content in AppTheme. ViewProgramScreen is composed here
        // without it.
        AppTheme {
            // onScrollComplete is the signal that starts the caller's 500 ms wait before capture
            // is allowed.
            ProgramDetailsScreenV2(
                uiStateProvider = { model.uiState },
                isCapture = true,
                onScrollComplete = { onScreenLoadComplete() },
            )
        }
    }
}
