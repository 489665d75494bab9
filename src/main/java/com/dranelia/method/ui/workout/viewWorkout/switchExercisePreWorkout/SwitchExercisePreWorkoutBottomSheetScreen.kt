/*
 * Renders a rounded, full-width panel that shows a workout's name and its exercises, each with a
 * switch button, under a header bar with back and save actions. Data comes in only through the two
 * UI state objects, and every user action goes out as an event through the callbacks, so the only
 * state kept here is animation state. Tapping a row's switch button sends a SwitchExercise event
 * with that row's key, and what changes afterwards comes back through new state. While the inner
 * sheet state is visible, a second slide-up sheet is composed after the panel and wired to the
 * inner-sheet and dialog callbacks.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.SlideUpBottomSheet
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutEvent
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutItemData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutUiState
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetEvent
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetUiState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState

import kotlinx.coroutines.flow.StateFlow

/**
 * Stateless entry point. The caller supplies both UI states and handles every event. The dialog
 * state provider is passed on unchanged and is only read by the inner sheet content.
 */
@Suppress("LongMethod", "MagicNumber", "CyclomaticComplexMethod")
@Composable
fun SwitchExercisePreWorkoutBottomSheetScreen(
    modifier: Modifier = Modifier,
    uiState: SwitchExercisePreWorkoutUiState,
    switchSheetUiState: SwitchExerciseSheetUiState,
    onSheetEvent: (SwitchExercisePreWorkoutEvent) -> Unit,
    onInnerSheetEvent: (SwitchExerciseSheetEvent) -> Unit,
    switchDialogStateProvider: () -> StateFlow<SwitchExerciseDialogState>,
    onSwitchExerciseDialogEvent: (SwitchExerciseDialogEvent) -> Unit,
) {
    // Custom colours such as text and divider come from the app's colour scheme local, while
    // primary and background come from MaterialTheme, so both themes must be provided above this
    // call.
    val colorScheme = LocalDraneliaColorScheme.current
    // Lets the LazyColumn take part in nested scrolling with an enclosing View-based scroll
    // parent, so list scroll deltas are offered to that parent instead of being kept by Compose
    // alone.
    val nestedScrollConnection = rememberNestedScrollInteropConnection()

    // clip comes before background so the background is drawn inside the 12dp rounded shape rather
    // than as a plain rectangle.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth(),
    ) {
        // The header uses a Box rather than a Row so the title stays centred on the full width
        // whatever the widths of the back icon and the save button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
        ) {
            // Modifier order matters here: size gives a 50dp touch target, clip bounds the click
            // feedback, and the 13dp padding applied after the click leaves a 24dp drawn icon (50
            // - 2 × 13).
            Icon(
                painter = painterResource(R.drawable.baseline_arrow_back_new),
                contentDescription = stringResource(R.string.back_button),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(animationDuration = 200) { onSheetEvent(SwitchExercisePreWorkoutEvent.CloseScreen) }
                    .padding(13.dp),
                tint = MaterialTheme.colorScheme.primary,
            )

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.switch_exercise),
                color = colorScheme.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
            )

            // The horizontal padding comes after the click modifier, so the 16dp margins on each
            // side of the label are part of the tappable area.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick { onSheetEvent(SwitchExercisePreWorkoutEvent.Save) }
                    .padding(horizontal = 16.dp)
                    .height(50.dp)
            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.save),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp,
                    )
                )
            }

        }
        // A 1dp Spacer with a background serves as the divider between the header and the content.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorScheme.divider)
        )
        // Heading text comes straight from the state's workout name with no fallback, so an empty
        // name gives an empty 24dp-padded band.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                ),
            text = uiState.workoutName,
            color = colorScheme.primaryTextColor,
            fontSize = 28.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
        )
        // Vertical spacing is set as contentPadding rather than as a modifier, so rows scroll
        // through the 8dp top and 36dp bottom gaps, and the last row can be scrolled clear of the
        // panel's bottom edge.
        LazyColumn(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 36.dp
            ),
        ) {
            // The item key ties each row's composition, including its running animations, to the
            // same exercise when the list changes. Keys must be unique within the list, because
            // LazyColumn rejects duplicates. The same key is captured in the switch event.
            items(
                items = uiState.exercises,
                key = { item -> item.key },
            ) { item ->
                SwitchExercisePreWorkoutItem(
                    modifier = Modifier.padding(bottom = 8.dp),
                    data = item,
                    onSwitchBtnPressed = { onSheetEvent(SwitchExercisePreWorkoutEvent.SwitchExercise(item.key)) }
                )
            }
        }
    }


    // The inner sheet is only composed while its state says visible, so when it is hidden neither
    // its content nor the dialog state provider is touched.
    if (switchSheetUiState.isVisible) {
        val orientation = LocalConfiguration.current.orientation
        // Status bar and display cutout padding keep the top of the sheet clear of system UI, with
        // an extra 4dp gap.
        val sheetModifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
            .statusBarsPadding()
            .displayCutoutPadding()

        // Both branches use the same modifiers in a different order. In portrait, the navigation
        // bar padding comes after the background, so the rounded background extends behind the bar
        // inset. Otherwise the padding comes first, so the inset stays outside the background.
        val contentModifier = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Modifier
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    )
                )
                .background(color = MaterialTheme.colorScheme.background)
                .navigationBarsPadding()

            else -> Modifier
                .navigationBarsPadding()
                .clip(
                    shape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    )
                )
                .background(color = MaterialTheme.colorScheme.background)

        }

        // then applies the sheet modifier as the outer layer and the orientation-specific one
        // inside it, so the system-bar padding wraps the clipped background.
        SlideUpBottomSheet(
            sheetModifier.then(contentModifier),
            false,
            onDismiss = { onInnerSheetEvent(SwitchExerciseSheetEvent.Dismiss) }
        ) {
            // Inner sheet events and dialog events are forwarded unchanged, so this screen does
            // not intercept any of them.
            SwitchExerciseSheetContent(
                sheetUiState = switchSheetUiState,
                onSheetEvent = onInnerSheetEvent,
                dialogStateProvider = switchDialogStateProvider,
                onDialogEvent = onSwitchExerciseDialogEvent,
            )
        }
    }
}

/**
 * Draws one exercise row: a code badge, the animated exercise name, and a round switch button that
 * calls back without arguments. The caller binds the key.
 */
@Suppress("LongMethod")
@Composable
private fun SwitchExercisePreWorkoutItem(
    modifier: Modifier = Modifier,
    data: SwitchExercisePreWorkoutItemData,
    onSwitchBtnPressed: () -> Unit,
) {
    val colorScheme = LocalDraneliaColorScheme.current

    // Every row runs its own infinite transition, even when the row is not highlighted. The value
    // moves from 0.2 to 1 over 300ms and then reverses, so a full pulse lasts 600ms.
    val infiniteTransition = rememberInfiniteTransition("highlight_pulse")
    val alphaAnim by infiniteTransition.animateFloat(
        initialValue = 0.2f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 300,
                easing = FastOutSlowInEasing
            ),
            repeatMode = RepeatMode.Reverse
        ), label = "highlight_alpha"
    )
    // The grey row background is always drawn, and the highlight modifiers are added after it only
    // while isHighlighting is true.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(color = colorScheme.divider, shape = RoundedCornerShape(5.dp))
            .then(
                if (data.isHighlighting) {
                    // Because alpha follows background in the chain, the background stays solid
                    // while the 1.5dp primary border and the row's contents fade with the pulse.
                    Modifier
                        .alpha(alphaAnim)
                        .border(
                            width = 1.5.dp,
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(5.dp)
                        )
                } else Modifier
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 32dp circle with a 2dp primary outline, with the exercise code centred inside it. Long
        // codes are not shortened, so they can overflow the circle.
        Box(
            modifier = Modifier
                .padding(start = 16.dp)
                .size(32.dp)
                .border(
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.primary,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = data.exerciseCode,
                color = MaterialTheme.colorScheme.primary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
            )
        }

        // Animates whenever the exercise name changes, for example after a switch. The new name
        // fades in while rising from half its height below, and the old one fades out while rising
        // by half its height, both over 500ms. For a 22px-tall label, the new text starts 11px
        // lower. weight(1f) gives the name all the width left between the badge and the button.
        AnimatedContent(
            targetState = data.exerciseName,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            transitionSpec = {
                (fadeIn(
                    animationSpec = tween(500)
                ) + slideInVertically(
                    animationSpec = tween(500),
                    initialOffsetY = { it / 2 }
                )) togetherWith (fadeOut(
                    animationSpec = tween(500)
                ) + slideOutVertically(
                    animationSpec = tween(500),
                    targetOffsetY = { -it / 2 }
                ))
            },
            label = "change_exercise_name"
        ) { exerciseName ->
            Text(
                text = exerciseName,
                color = colorScheme.primaryTextColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            )
        }
        // A 56dp touch area with rounded click feedback. The 11dp padding before the circular
        // background leaves a 34dp visible circle (56 - 2 × 11) with the 16dp icon centred in it.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(animationDuration = 200) { onSwitchBtnPressed() }
                .padding(11.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                modifier = Modifier.size(16.dp),
                painter = painterResource(R.drawable.ic_2_direction_arrows),
                contentDescription = stringResource(R.string.switch_btn),
                tint = colorScheme.primaryButtonText,
            )
        }
    }
}

/**
 * Preview built from default-constructed states and no-op callbacks, wrapped in AppTheme so that
 * both colour sources used above are available.
 */
@Preview
@Composable
private fun SwitchExercisePreWorkoutBottomSheetScreenPreview() {
    AppTheme {
        SwitchExercisePreWorkoutBottomSheetScreen(
            uiState = SwitchExercisePreWorkoutUiState(),
            switchSheetUiState = SwitchExerciseSheetUiState(),
            onSheetEvent = {},
            onInnerSheetEvent = {},
            // The inner sheet stays hidden in the preview, so the provider is never called.
            switchDialogStateProvider = { error("Preview only") },
            onSwitchExerciseDialogEvent = {},
        )
    }
}
