/*
 * Shows a program-details screen that crossfades between loading and loaded bodies inside a
 * container with rounded top corners. The body reports the first workout card's measured top
 * through a callback, and that value is kept in saveable state. In capture mode the value drives
 * an effect that scrolls the content, then signals completion, and the crossfade shortens to 10
 * ms.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import kotlinx.coroutines.delay

@Composable
fun ProgramDetailsScreen(
    model: ProgramDetailsViewModel,
    isCapture: Boolean = false,
    onScrollComplete: (() -> Unit)? = null
) {
    val uiState = model.uiState.collectAsStateWithLifecycle().value
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    // -1 means "not yet measured". rememberSaveable keeps a measurement across configuration
    // changes.
    var firstWorkoutCardTopPx by rememberSaveable { mutableFloatStateOf(-1f) }

    Crossfade(
        targetState = uiState.isLoading,
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(
                color = colorResource(id = R.color.workouts_screen_bg_color),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            ),
        animationSpec = tween(durationMillis = if (isCapture) 10 else 300),
        label = "cross_fade_screen_body"
    ) { loadingState ->
        ScreenBodyContent(model, uiState, scrollState, isCapture, loadingState) {
            // Each reported top that differs from the stored one re-keys the capture effect below.
            firstWorkoutCardTopPx = it
        }
    }

    // Scroll-then-capture: autoscroll to bring the first workout card to ~1 card height
    // below the sticky summary (summary offset + card height), then wait before triggering capture.
    if (isCapture) {
        // With an error and no samples, no card will ever be measured, so capture must not wait
        // for one.
        val isErrorWithoutSamples = !uiState.isLoading && !uiState.isRefreshing
                && uiState.errorMessage?.isNotBlank() == true && uiState.workoutSamples.isEmpty()
        // Keyed on the measured card top and the error state, so a new measurement cancels the
        // pending run and restarts the scroll.
        LaunchedEffect(firstWorkoutCardTopPx, isErrorWithoutSamples) {
            if (isErrorWithoutSamples) {
                onScrollComplete?.invoke()
                return@LaunchedEffect
            }

            // Waits for a positive top. A later measurement restarts the effect.
            if (firstWorkoutCardTopPx <= 0f) return@LaunchedEffect

            val summaryHeightPx = with(density) { 42.dp.toPx() }
            val offsetPx = with(density) { 32.dp.toPx() } + summaryHeightPx
            // For example, at density 2 the offset is 64 + 84 = 148 px, so a card top at 500 px
            // scrolls to 352. A top of 100 px clamps to 0.
            val targetScrollPx = maxOf(firstWorkoutCardTopPx.toInt() - offsetPx.toInt(), 0)

            // scrollTo jumps without animating.
            scrollState.scrollTo(targetScrollPx)

            // Wait for the scroll to settle
            delay(200)

            // Runs only if the effect isn't cancelled by a new key during the delay.
            onScrollComplete?.invoke()
        }
    }
}
