/*
 * Renders one completed workout row of a lazy list by index. When the item is flagged as deleting,
 * the row fades out over 800 ms while its height shrinks with the alpha; list insertions, removals
 * and moves are animated separately through animateItem. For the first row, when showOverlay is
 * set, its on-screen coordinates become a showcase property stored in the shared
 * calendarOverlayTargets map. Tapping the row launches a coroutine on the given scope that fetches
 * the workout and opens it read-only through WorkoutLogManager.
 */
package com.dranelia.method.ui.calendar.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.dranelia.method.androidHelper.extensions.viewLifecycleOwnerOrNull
import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.dranelia.method.utils.WorkoutLogManager
import com.mivivex.ShowcaseProperty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedWorkoutItemContent(
    private val items: List<CalendarCompletedWorkoutUiItem>,
    private val showOverlay: Boolean,
    private val thisApply: ComposeView,
    private val coroutineScope: CoroutineScope,
    private val fragment: CalendarFragment,
    private val calendarOverlayTargets: SnapshotStateMap<String, ShowcaseProperty>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        // Animation state for the item
        val alpha = remember { Animatable(1f) }
        // Scaled by the animated alpha below, so the row is 37.5 dp tall at alpha 0.5 and
        // collapses to zero when the fade ends.
        val height = 75.dp

        // The effect restarts whenever isDeleting changes, and only a true value starts the fade.
        LaunchedEffect(item.isDeleting) {
            if (item.isDeleting) {
                alpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 800)
                )
            }
        }

        // Item placement animations are separate from the deletion fade above and need the
        // LazyItemScope receiver.
        with(scope) {
            Modifier
                .animateItem(
                    fadeInSpec = tween(durationMillis = 300),
                    fadeOutSpec = tween(durationMillis = 100),
                    placementSpec = tween(durationMillis = 300),
                )
        }
            .then(
                if (index == 0 && showOverlay) Modifier.onGloballyPositioned { coordinates ->
                    thisApply
                        .context
                        .let { context ->
                            ComposeViewOverlayGenerator.createCalendarOverlay2(
                                context,
                                coordinates
                            )
                        }
                        .run {
                            // Runs on every layout pass, so the entry for targetId is replaced
                            // with the latest coordinates each time.
                            calendarOverlayTargets[targetId] = this
                        }
                } else Modifier,
            )
            .run { padding(horizontal = 16.dp) }
            .run {
                WorkoutItem(
                    modifier = this
                        .graphicsLayer { this.alpha = alpha.value }
                        .padding(10.dp)
                        .fillMaxWidth()
                        .height(height * alpha.value),
                    workoutName = item.workoutName,
                    workoutCover = item.workoutCover,
                ) {
                    coroutineScope.launch {
                        // If either lookup yields null, the coroutine ends without opening
                        // anything.
                        val workout = fragment.viewModel.getWorkoutResponseFrom(item) ?: return@launch
                        val lifecycleOwner = fragment.viewLifecycleOwnerOrNull() ?: return@launch
                        // Opened as not loggable and not the user's own workout, tagged with the
                        // calendar as its source screen.
                        WorkoutLogManager.instance.viewWorkout(
                            manager = lifecycleOwner,
                            workout = workout,
                            loggable = false,
                            isMyWorkout = false,
                            sourceScreen = "CALENDAR_SCREEN"
                        )
                    }
                }
            }
    }
}
