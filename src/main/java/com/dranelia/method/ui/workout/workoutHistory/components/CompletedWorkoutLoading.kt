/*
 * Draws two loading states: a shimmer skeleton whose number of exercise blocks is scaled to the
 * available height, and a download indicator made of a progress ring, an animated icon and a
 * message. CompletedWorkoutShimmer first measures a full-size spacer to learn how tall it may be.
 * It converts that height to dp and passes a block count to ShimmerLayout, which stacks three
 * header rows and that many StrengthExercise skeletons. FileDownloadingComposable reads a
 * FileDownloading state through a provider lambda, and DownloadProgress and DownloadMessage each
 * collect that state's uiState flow on their own.
 */
package com.dranelia.method.ui.workout.workoutHistory.components

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimation
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutScreenState
import com.dranelia.method.ui.workout.workoutHistory.model.FileDownLoadingUiData
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Lays the skeleton out in two subcomposition passes: the first finds the largest space the parent
 * allows, and the second builds the skeleton with a block count derived from that space's height.
 */
@Composable
fun CompletedWorkoutShimmer() {
    // Read during composition so the measure block below can turn the measured pixel height into
    // dp.
    val density = LocalDensity.current

    SubcomposeLayout { constraints ->
        val maxSpace = subcompose("measure_max_space", tabBarHistorySubTitleHeightSpace)
            .map { it.measure(constraints) }

        // Keeps the largest width and height over all placeables; with the single spacer this is
        // just its size, and an empty list would give IntSize.Zero.
        val maxSize = maxSpace.fold(IntSize.Zero) { acc, placeable ->
            IntSize(
                width = maxOf(acc.width, placeable.width),
                height = maxOf(acc.height, placeable.height)
            )
        }

        // Example: 2200 px at density 2.75 gives 800 dp; a non-positive density falls back to 551
        // dp instead of dividing by it.
        val maxHeightDp = if (density.density > 0f) ceil(maxSize.height / density.density) else 551f
        // The divisor is 3 * 55 + 58 = 223, so 800 dp gives (800 - 105) / 223 ≈ 3.12, rounded to
        // 3, and the 551 fallback gives 446 / 223 = 2. Heights under about 216.5 dp round to 0,
        // below 105 dp the result is negative, and repeat runs zero times in both cases.
        val numberOfExercises = ((maxHeightDp - 105) / (3 * 55 + 58)).roundToInt()

        // Second pass composes the real skeleton with the computed count and measures it with the
        // same constraints.
        val shimmers = subcompose("layout_shimmer") {
            ShimmerLayout(numberOfExercises)
        }.map {
            it.measure(constraints)
        }

        // Reports the measured space's size rather than the skeleton's own size, so the
        // placeholder occupies the whole area even when the blocks are shorter; only the first
        // placeable is placed.
        layout(maxSize.width, maxSize.height) {
            shimmers.firstOrNull()?.placeRelative(0, 0)
        }
    }
}

@Composable
private fun ShimmerLayout(numberOfExercises: Int) {
    AppShimmer {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Three header rows; each row splits its width into two equal halves with a 120 dp bar
            // at the start of each half.
            repeat(3) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 5.dp, end = 20.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .width(120.dp)
                                .height(20.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .shimmerAnimation()
                        )
                    }

                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .width(120.dp)
                                .height(20.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .shimmerAnimation()
                        )
                    }
                }
            }

            // A zero or negative count leaves only the three header rows.
            repeat(numberOfExercises) {
                StrengthExercise()
            }
        }
    }
}

/**
 * Emits its rows and spacers as siblings with no container of its own, so it depends on
 * ShimmerLayout's Column to stack them. One block is a title row, two text lines, a row of 1:3:5
 * columns and three more rows with the same split.
 */
@Composable
private fun StrengthExercise() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(180.dp)
                    .height(20.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerAnimation()
            )
        }

        Spacer(
            modifier = Modifier
                .width(40.dp)
                .height(24.dp)
                .clip(RoundedCornerShape(8.dp))
                .shimmerAnimation()
        )
    }

    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(18.dp)
            .clip(RoundedCornerShape(8.dp))
            .shimmerAnimation()
    )

    // fillMaxWidth(0.6f) comes before padding, so the 20 dp side insets are taken out of the 60%
    // width and the visible bar ends up narrower than 60%.
    Spacer(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .padding(horizontal = 20.dp, vertical = 4.dp)
            .height(18.dp)
            .clip(RoundedCornerShape(8.dp))
            .shimmerAnimation()
    )

    // Weights 1, 3 and 5 split the row's width into ninths. Example: a 360 dp row minus 40 dp of
    // padding leaves 320 dp, giving about 35.6, 106.7 and 177.8 dp, so the first bar is 80% of
    // 35.6 ≈ 28.4 dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerAnimation()
            )
        }

        Box(
            modifier = Modifier.weight(3f),
            contentAlignment = Alignment.TopStart
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(80.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerAnimation()
            )
        }

        Box(
            modifier = Modifier.weight(5f),
            contentAlignment = Alignment.TopStart
        ) {
            Spacer(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(110.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .shimmerAnimation()
            )
        }
    }

    // Uses the same 1:3:5 weights as the row above, so the three rows' placeholders line up under
    // its columns.
    repeat(3) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .shimmerAnimation()
                )
            }

            Box(
                modifier = Modifier.weight(3f),
                contentAlignment = Alignment.TopStart
            ) {
                Spacer(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .width(60.dp)
                        .height(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .shimmerAnimation()
                )
            }

            Row(
                modifier = Modifier.weight(5f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This is the only weighted child in its Row, so it takes the whole column width
                // whatever the 0.7 value is.
                Spacer(
                    modifier = Modifier
                        .weight(0.7f)
                        .height(24.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .shimmerAnimation()
                )
            }
        }
    }
}

@Composable
fun FileDownloadingComposable(
    dataProvider: () -> CompletedWorkoutScreenState.Loading.FileDownloading
) {
    val animatedVector = AnimatedImageVector.animatedVectorResource(R.drawable.ic_anim_download)
    // This is the painter's atEnd flag; starting at false shows the icon in its start state.
    var isPlaying by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once while the composable stays in composition. After 100 ms it
    // flips the flag from false to true, and that change makes the painter animate to its end
    // state.
    LaunchedEffect(Unit) {
        delay(100)
        isPlaying = !isPlaying
    }

    // The Box takes the size of its larger child, the 54 dp ring. Both children center themselves,
    // so the 32 dp icon sits inside the ring, and TopStart has no effect here.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        DownloadProgress(
            modifier = Modifier
                .align(Alignment.Center),
            dataProvider = dataProvider
        )
        Image(
            painter = rememberAnimatedVectorPainter(animatedVector, isPlaying),
            contentDescription = stringResource(R.string.file_downloading),
            modifier = Modifier
                .align(Alignment.Center)
                .size(32.dp)
        )
    }

    // The spacer and the message are siblings of the Box, so the 16 dp gap separates them
    // vertically only when the caller stacks them in a column, as the preview does.
    Spacer(Modifier.height(16.dp))

    DownloadMessage(dataProvider)
}

@Composable
private fun DownloadProgress(
    modifier: Modifier,
    dataProvider: () -> CompletedWorkoutScreenState.Loading.FileDownloading
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. progress
    // is a fraction, and the preview's 0.5 fills half the ring.
    val uiState = dataProvider().uiState.collectAsStateWithLifecycle().value
    CircularProgressIndicator(
        progress = { uiState.progress },
        modifier = modifier.size(54.dp),
        color = colorResource(R.color.new_green_primary_view),
        strokeWidth = 4.dp
    )
}

@Composable
private fun DownloadMessage(
    dataProvider: () -> CompletedWorkoutScreenState.Loading.FileDownloading
) {
    // Collects the same flow a second time, independent of DownloadProgress, and shows the message
    // text as it is.
    val message = dataProvider().uiState.collectAsStateWithLifecycle().value.message

    Text(
        text = message,
        style = SfProTextTypography.fontSize16LineHeight20FontWeight500.copy(
            color = colorResource(R.color.new_green_primary_view)
        )
    )
}

@Preview
@Composable
private fun PreviewFileDownloading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Supplies a fixed flow at 0.5 progress with a matching message, so the ring and the text
        // can be checked together.
        FileDownloadingComposable(
            dataProvider = {
                CompletedWorkoutScreenState.Loading.FileDownloading(
                    MutableStateFlow(
                        value = FileDownLoadingUiData(
                            progress = 0.5f,
                            message = "Downloading 50%..."
                        )
                    )
                )
            }
        )
    }
}

/** The space the shimmer may fill: measured in the first pass of CompletedWorkoutShimmer. */
private val tabBarHistorySubTitleHeightSpace: @Composable () -> Unit = {
    Spacer(modifier = Modifier.fillMaxSize())
}
