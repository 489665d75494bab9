package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.utils.textStylePageTitle

/**
 * The size change and the chevron rotation share this duration, so both animations finish
 * together.
 */
private const val ANIMATION_DURATION = 400
private const val OPEN_WORKOUT_ANGLE = 180f
private const val CLOSED_WORKOUT_ANGLE = 0f

// A tappable workout header with a rotating chevron, a divider and the workout's exercises.
// With a position callback the exercises are always shown and the header reports its y position;
// otherwise the exercises are collapsible.
@Composable
private fun SampleWorkoutV2(
    workoutSampleData: SampleWorkoutUiData,
    exerciseItemHeightPx: Float,
    exerciseItemHeightDp: Dp,
    onThumbnailClicked: (SampleExerciseUiData) -> Unit,
    onWorkoutItemYPositionUpdated: ((Float) -> Unit)? = null,
) {
    // The flag is saveable so an expanded workout stays expanded after configuration changes. It
    // starts collapsed.
    val isWorkoutOpen = rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 10.dp).then(
            if (onWorkoutItemYPositionUpdated != null) {
                // This reports the header's root y on every layout pass that moves it, so it also
                // fires while scrolling. Size animation is skipped in this mode because the
                // exercises are always shown and the height never toggles.
                Modifier.onGloballyPositioned { coordinates ->
                    onWorkoutItemYPositionUpdated.invoke(coordinates.positionInRoot().y)
                }
            } else {
                Modifier.animateContentSize(
                    animationSpec = tween(ANIMATION_DURATION)
                )
            }
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .singleClick(debounceTime = 500L) {
                    // In position mode this still flips the saved flag, but neither the chevron
                    // nor the exercise list reads it there.
                    isWorkoutOpen.value = !isWorkoutOpen.value
                }
                .padding(
                    start = 16.dp, end = 16.dp,
                    top = 10.dp, bottom = 10.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = workoutSampleData.name,
                color = colorResource(R.color.primary_title_text_color),
                style = textStylePageTitle
            )

            Icon(
                modifier = if (onWorkoutItemYPositionUpdated != null) {
                    Modifier
                } else {
                    // The rotation animation needs composable state, which `composed` allows
                    // inside a modifier. Rotating in `graphicsLayer` turns the chevron from 0° to
                    // 180° over 400 ms without re-measuring the row.
                    Modifier.composed {
                        val animationAngle by animateFloatAsState(
                            label = "rotated_icon",
                            targetValue = if (isWorkoutOpen.value) {
                                OPEN_WORKOUT_ANGLE
                            } else {
                                CLOSED_WORKOUT_ANGLE
                            },
                            animationSpec = tween(ANIMATION_DURATION)
                        )
                        graphicsLayer {
                            rotationZ = animationAngle
                        }
                    }
                },
                painter = painterResource(id = R.drawable.ic_expand),
                contentDescription = "",
                tint = colorResource(R.color.new_green_primary_view)
            )
        }

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 1.dp,
            color = colorResource(R.color.divider_color)
        )

        // Position mode always renders the full list, so it takes no part in expand or collapse.
        if (onWorkoutItemYPositionUpdated != null) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                ExercisesV2(
                    exercises = workoutSampleData.exercises,
                    itemHeightPx = exerciseItemHeightPx,
                    itemHeightDp = exerciseItemHeightDp,
                    isHalfScreenHeight = false,
                    onExerciseThumbnailClick = onThumbnailClicked
                )
            }
        } else {
            // When collapsed, the exercises leave composition entirely, and `animateContentSize`
            // on the outer column smooths the resulting height change.
            if (isWorkoutOpen.value) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ExercisesV2(
                        exercises = workoutSampleData.exercises,
                        itemHeightPx = exerciseItemHeightPx,
                        itemHeightDp = exerciseItemHeightDp,
                        isHalfScreenHeight = true,
                        onExerciseThumbnailClick = onThumbnailClicked
                    )
                }
            }
        }
    }
}
