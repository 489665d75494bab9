package com.dranelia.method.ui.viewProgram.programDetails

import android.text.SpannableString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.loading.AppPullRefresh
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

const val DURATION_ANIM_EXERCISE_CODE_STICK = 150
const val SAMPLE_EXERCISE_ITEM_VERTICAL_PADDING = 10
const val SAMPLE_EXERCISE_VIDEO_THUMBNAIL_HEIGHT = 56
const val SAMPLE_EXERCISE_VIDEO_THUMBNAIL_WIDTH = 100
const val SIZE_CIRCULAR_EXERCISE_CODE = 30

@Composable
fun ProgramDetailsScreenV2(
    uiStateProvider : () -> StateFlow<ProgramDetailsUiState>,
    isCapture: Boolean = false,
    onScrollComplete: (() -> Unit)? = null,
    onReloadData: (reload: Boolean) -> Unit = {},
    onSwitchToPage: (pageIndex: Int) -> Unit = {},
    onStartPhaseBtnPressed: (phaseIndex: Int) -> Unit = {},
    onExerciseThumbnailClicked: (item: SampleExerciseUiData) -> Unit = {},
    onBackBtnClicked: () -> Unit = {},
) {
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value
    val density     = LocalDensity.current

    val scrollState = rememberScrollState()

    // Captures the pixel Y position (within the scrollable Column) of the first
    // workout header — used to scroll the capture to just above the first workout.
    var firstWorkoutY by rememberSaveable { mutableFloatStateOf(-1f) }

    AppPullRefresh(
        modifier = Modifier
            .background(colorResource(R.color.colorBackground))
            .fillMaxSize()
            .padding(top = 32.dp),
        isRefreshing = { uiState.isRefreshing },
        onRefresh = { onReloadData(true) },
        refreshThreshold = 50.dp,
        content = {
            ProgramDetailsScreenContent(
                uiState = uiState,
                onReloadData = onReloadData,
                state = scrollState,
                onSwitchToPage = onSwitchToPage,
                onStartPhaseBtnPressed = onStartPhaseBtnPressed,
                onExerciseThumbnailClicked = onExerciseThumbnailClicked,
                isCapture = isCapture,
                firstWorkoutY = firstWorkoutY,
                onFirstWorkoutYChanged = { firstWorkoutY = it },
                onBackBtnClicked = onBackBtnClicked,
            )
        }
    )

    // The auto-scroll only exists while capturing; normal viewing never scrolls by itself.
    if (isCapture) {
        // Scroll so the first workout starts just below the header.
        LaunchedEffect(firstWorkoutY) {

            // firstWorkoutY starts at -1f and stays there until the content reports a position.
            // The effect therefore does nothing until then. It re-runs only when the saved value
            // changes.
            if (firstWorkoutY <= 0f) return@LaunchedEffect

            // This is the 42dp header plus the same 32dp used as top padding above. At density 2
            // that gives 84 + 64 = 148 px.
            val headerHeightPx = with(density) { 42.dp.toPx() + 32.dp.toPx() }

            // Skip scrolling for error state if error content is not available
            if (!uiState.isLoading && !uiState.isRefreshing && !uiState.errorMessage.isNullOrBlank() && uiState.workoutSamplesV2.isEmpty()) {
                onScrollComplete?.invoke()
                return@LaunchedEffect
            }

            // Each value is truncated separately. For example, 500.7f and 148.0f give 500 - 148 =
            // 352.
            val targetScroll =  firstWorkoutY.toInt() - headerHeightPx.toInt()

            // If the first workout sits closer to the top than the header height, the target would
            // be negative, so it is clamped to 0.
            scrollState.scrollTo(targetScroll.coerceAtLeast(0))

            // onScrollComplete runs 200 ms after scrollTo returns, not straight away.
            delay(200)

            onScrollComplete?.invoke()
        }
    }
}

private val previewExercises = persistentListOf(
    SampleExerciseUiData(
        codeLabel = "A1",
        codeStick = ExerciseCodeStick.TOP_AND_BOTTOM,
        title = "Barbell Back Squat",
        prescription = SpannableString("4 sets x 6 reps · 90 s rest"),
        media = "",
        showCodeStick = true
    ),
    SampleExerciseUiData(
        codeLabel = "A2",
        codeStick = ExerciseCodeStick.BOTTOM,
        title = "Romanian Deadlift",
        prescription = SpannableString("4 sets x 8 reps · 90 s rest"),
        media = "",
        showCodeStick = false
    ),
)

/**
 * Both sample workouts share the same exercise list.
 */
private val previewWorkoutSamples = persistentListOf(
    SampleWorkoutUiData(title = "Day 1 – Lower Body", items = previewExercises),
    SampleWorkoutUiData(title = "Day 2 – Upper Body", items = previewExercises),
)
