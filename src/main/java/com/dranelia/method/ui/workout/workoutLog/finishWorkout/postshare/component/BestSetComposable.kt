/*
 * Renders the workout's best-sets statistics card and captures it as a bitmap for sharing.
 * BestSetComposableCapture first measures a simplified copy of the card, MeasurableBestSets,
 * inside a SubcomposeLayout that takes up no space on screen. It stores the resulting dp and pixel
 * size in shared state. It then hands that size, the real card (CapturableBestSets) and a
 * readiness flag to ComposableCapture. Capture is only allowed once the flag turns true, one
 * second after non-empty data arrives.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.capture.ComposableCapture
import com.dranelia.method.common.compose.capture.ComposableCaptureData
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticUiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Composes nothing and never reports a bitmap while the collected statistics are empty.
 */
@Composable
fun BestSetComposableCapture(
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    onBitmapCaptured: (Bitmap) -> Unit = {},
    isDarkTheme: Boolean,
) {
    // The provider is invoked on each recomposition, and the StateFlow it returns is collected
    // with lifecycle awareness.
    val bestSetsUiData by bestSetsUiDataProvider().collectAsStateWithLifecycle()
    if (bestSetsUiData.isEmpty()) return
    val density = LocalDensity.current

    val composableDataState =
        remember { mutableStateOf(ComposableCaptureData.Zero) }

    // Measures the content off-screen to find the size the captured bitmap needs
    val measureBodyLayout: SubcomposeMeasureScope.(Constraints) -> MeasureResult =
        remember(bestSetsUiDataProvider, density) {
            { constraints ->
                val measurables = subcompose("measure_best_sets") {
                    MeasurableBestSets(bestSetsUiDataProvider)
                }

                // Children are measured with unbounded constraints, so the content gets its
                // natural size and the incoming constraints are ignored.
                val placeables = measurables.map { it.measure(Constraints()) }
                // Width and height are maximised separately, so placeables of 300x40 and 280x120
                // give 300x120.
                val contentSizePx = placeables.fold(IntSize.Zero) { currentMax, placeable ->
                    IntSize(
                        width = maxOf(currentMax.width, placeable.width),
                        height = maxOf(currentMax.height, placeable.height)
                    )
                }

                // Converts to dp with the current density, so 900px at density 3 becomes 300dp.
                val contentSizeDp = DpSize(
                    width = with(density) { contentSizePx.width.toDp() },
                    height = with(density) { contentSizePx.height.toDp() }
                )

                composableDataState.value = ComposableCaptureData(contentSizeDp, contentSizePx)
                // A zero-sized layout keeps the measuring pass invisible and takes no room in the
                // parent.
                layout(0, 0) {}
            }
        }

    SubcomposeLayout(measurePolicy = measureBodyLayout)


    // Saveable, so the flag stays open across configuration changes; nothing shown resets it to
    // false.
    val readyToCapture = rememberSaveable {
        mutableStateOf(false)
    }

    // Restarts whenever the data changes, so the one-second wait begins again from the latest
    // change.
    LaunchedEffect(bestSetsUiData) {
        if (bestSetsUiData.isNotEmpty()) {
            delay(1000L)
            readyToCapture.value = true
        }
    }

    val backgroundColor = colorResource(R.color.light_d9f8f1_dark_48484A)

    val capturedData = composableDataState.value

    // Keyed on the callback to keep the lambda identity stable; null bitmaps are dropped instead
    // of forwarded.
    val stableOnBitmapCaptured = remember(onBitmapCaptured) {
        { bitmap: Bitmap? -> if (bitmap != null) onBitmapCaptured(bitmap) }
    }

    // Returns a lambda rather than the value, so ComposableCapture reads the current flag at the
    // moment it asks.
    val stableIsReadyToCapture = remember(readyToCapture) {
        { readyToCapture.value }
    }

    ComposableCapture(
        onCaptured = stableOnBitmapCaptured,
        backgroundColor = backgroundColor,
        capturedDpSize = capturedData.dpSize,
        capturedIntSize = capturedData.pxSize,
        onCanCaptureAllViews = stableIsReadyToCapture,
        composable = {
            CapturableBestSets(
                bestSetsUiDataProvider = bestSetsUiDataProvider,
                isDarkTheme = isDarkTheme
            )
        }
    )
}

/**
 * The card that actually gets captured, sized to the screen width minus 32dp, so a 392dp screen
 * gives 360dp.
 */
@Composable
private fun CapturableBestSets(
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    isDarkTheme: Boolean,
) {
    val bestSetsUiData by bestSetsUiDataProvider.invoke().collectAsStateWithLifecycle()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    PSBaseView(
        modifier = Modifier
            .width(width = (screenWidthDp - 32).dp)
    ) {
        PSStatisticWorkoutNameDate(bestSetsUiData)
        PSStatisticHeaderItem()

        HorizontalDivider()

        bestSetsUiData.listStatisticItem.forEach { item ->
            PSStatisticItem(item)
        }

        HorizontalDivider()

        PSStatisticFooterItem(bestSetsUiData, isDarkTheme)
    }
}

/**
 * Mirrors the card's vertical structure with fixed row heights so its height can be measured
 * without composing every statistic row.
 */
@Composable
private fun MeasurableBestSets(
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
) {
    val bestSetsUiData by bestSetsUiDataProvider.invoke().collectAsStateWithLifecycle()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // Use the same width modifier as PSBaseView would effectively do
    Column(
        modifier = Modifier.width(width = (screenWidthDp - 32).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MeasureFullWorkoutNameLine(
            workoutName = bestSetsUiData.workoutName,
            workoutDate = bestSetsUiData.workoutDate,
        )
        MeasurableHeaderRow()
        Spacer(Modifier.height(DividerDefaults.Thickness))
        // Each statistic row is counted as 35dp plus one divider thickness, so four items take 4 ×
        // (35dp + thickness).
        Spacer(Modifier.height(bestSetsUiData.listStatisticItem.size * (35.dp + DividerDefaults.Thickness)))
        Spacer(Modifier.height(DividerDefaults.Thickness))
        // Only the footer's size matters here, so the light theme is always used.
        PSStatisticFooterItem(bestSetsUiData, false)
        // Adds 16dp of bottom space to the measured height.
        SpacerVertical(height = AppDimension.padding16)
    }
}

/**
 * Reproduces only the header's "exercise" label with the card's paddings to get the header height;
 * the two chained end paddings add 32dp on the end side.
 */
@Composable
private fun MeasurableHeaderRow() {
    Text(
        modifier = Modifier
            .padding(
                start = AppDimension.padding16,
                end = AppDimension.padding16,
                bottom = AppDimension.padding10
            )
            .padding(
                end = AppDimension.padding16
            ),
        text = stringResource(R.string.exercise),
        color = colorResource(id = R.color.light_191c1b_dark_ffffff),
        style = SfProTextTypography.fontSize15LineHeight22FontWeight600
    )
}
