/*
 * Draws a right-aligned pair of previous and next week arrow buttons around a week indicator, all
 * driven by the current page of a pager read through a provider lambda. The previous button stays
 * in the layout and only fades and slides left out of view on page 0. The next button is removed
 * and re-added with AnimatedVisibility when the view model reports that the current page is the
 * last week. The view model supplies the icons according to the dark theme setting. Clicks pass
 * through a 400 ms singleClick debounce and then go to the caller's callbacks.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutViewModel

@Composable
fun FinishWorkoutWeekNavigationButtons(
    viewModel: FinishedWorkoutViewModel,
    pagerStateProvider: () -> PagerState,
    onPrevWeekButtonClick: () -> Unit,
    onNextWeekButtonClick: () -> Unit,
) = Row (
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
) {
    // This weighted spacer pushes the button group to the right end of the full-width row, and the
    // 17 dp spacer at the end keeps a fixed right margin.
    Spacer(modifier = Modifier.weight(1f))
    // The inner row animates its width over 100 ms, so the group resizes smoothly when the next
    // button leaves or returns.
    Row(
        modifier = Modifier.animateContentSize(animationSpec = tween(durationMillis = 100)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PreviousWeekButton(viewModel, pagerStateProvider, onPrevWeekButtonClick)

        WeekText(pagerStateProvider)

        Spacer(modifier = Modifier.width(8.dp))

        NextWeekButton(viewModel, pagerStateProvider, onNextWeekButtonClick)
    }
    Spacer(modifier = Modifier.width(17.dp))
}

@Composable
private fun PreviousWeekButton(
    viewModel: FinishedWorkoutViewModel,
    pagerStateProvider: () -> PagerState,
    onPrevWeekButtonClick: () -> Unit,
) {
    // The icon resource depends on the system theme, so it changes when dark mode toggles.
    val weekPreviousIcon = viewModel.getWeekPreviousIcon(isSystemInDarkTheme())
    // Unlike the next button, this box always keeps its 36 dp slot plus 8 dp end padding, so
    // hiding it on page 0 does not change the row's width.
    Box(
        modifier = Modifier
            .padding(end = 8.dp)
            .size(36.dp)
            .clip(CircleShape)
            .singleClick(debounceTime = 400) { onPrevWeekButtonClick() }
            .composed {
                val density = LocalDensity.current
                // The target is true on any page after the first, and both animated values below
                // follow this one transition over 300 ms.
                val transition = updateTransition(
                    targetState = pagerStateProvider().currentPage != 0,
                    label = "transform_previous_week_button"
                )
                val alpha by transition.animateFloat(
                    transitionSpec = { tween(300) },
                    label = "alpha_previous_week_button"
                ) {
                    if (it) 1f else 0f
                }
                val translateX by transition.animateFloat(
                    transitionSpec = { tween(300) },
                    label = "translate_x_previous_week_button",
                ) {
                    // The hidden state shifts the button left by 36 dp, which is its own size,
                    // converted to pixels by hand; for example, at density 2.0 this is -72 px.
                    if (it) 0f else -36 * density.density
                }
                // Alpha and translation are applied in the draw layer, so the animation moves
                // pixels without triggering a new layout.
                graphicsLayer {
                    this.alpha = alpha
                    this.translationX = translateX
                }
            }
    ) {
        Icon(
            painter = painterResource(weekPreviousIcon),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center),
            tint = Color.Unspecified,
        )
    }
}

@Composable
private fun NextWeekButton(
    viewModel: FinishedWorkoutViewModel,
    pagerStateProvider: () -> PagerState,
    onNextWeekButtonClick: () -> Unit,
) {
    val weekNextIcon = viewModel.getWeekNextIcon(isSystemInDarkTheme())
    // The button is visible unless the view model says the current page index is the last week.
    AnimatedVisibility(
        visible = !viewModel.currentSelectionIsLastWeek(pagerStateProvider().currentPage),
        enter = fadeIn(tween(300)) + slideInHorizontally(tween(300)) { it / 2 },
        exit = fadeOut(tween(300)) + slideOutHorizontally(tween(300)) { it / 2 },
        label = "transformation_next_week_button"
    ) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .singleClick(debounceTime = 400) { onNextWeekButtonClick() }
        ) {
            Icon(
                painter = painterResource(weekNextIcon),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Unspecified,
            )
        }
    }
}

@Composable
private fun WeekText(
    pagerStateProvider: () -> PagerState,
) {
    // The content crossfades over 300 ms each time the pager's current page index changes.
    AnimatedContent(
        targetState = pagerStateProvider().currentPage,
        transitionSpec = {
            fadeIn(tween(300)).togetherWith(fadeOut(tween(300)))
        },
        label = "transformation_week_text",
    ) {
    }
}
