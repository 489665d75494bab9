/*
 * Shows a full-window modal card telling the user that workouts with advanced exercise types can't
 * be edited in the app yet. One DialogState value drives everything: it starts at STANDBY, a
 * LaunchedEffect moves it to SHOW after 100 ms to play the enter animation, and back press, an
 * outside tap or the confirm text set it to HIDDEN. HIDDEN plays the 300 ms exit animation, and
 * the same effect calls onDismiss only after that delay. The caller's onDismiss is therefore
 * reached only through HIDDEN and never straight from a dismiss gesture.
 */
package com.dranelia.method.ui.workout.myworkout

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.DialogState
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme

import kotlinx.coroutines.delay

@Composable
fun EditWorkoutRestrictionDialog(onDismiss: () -> Unit) {
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // Starts at STANDBY rather than SHOW because AnimatedVisibility doesn't animate content that
    // is already visible on first composition. Flipping to SHOW after the first frame is what
    // makes the fade and slide-in run.
    val visibleState = remember {
        mutableStateOf(DialogState.STANDBY)
    }

    // Keyed on the state value, so every transition cancels the running coroutine and starts a new
    // one. For example, a back press during the 100 ms STANDBY wait sets HIDDEN, which cancels
    // that wait so SHOW is never set; onDismiss then fires 300 ms later. SHOW falls into the empty
    // branch and waits for a dismissal.
    LaunchedEffect(visibleState.value) {
        when (visibleState.value) {
            DialogState.STANDBY -> {
                delay(100L)
                visibleState.value = DialogState.SHOW
            }

            DialogState.HIDDEN -> {
                // 300 ms equals the exit tween duration, so the card has faded and slid out before
                // onDismiss runs.
                delay(300L)
                onDismiss()
            }

            else -> {}
        }
    }

    // Both dismiss gestures go through onDismissRequest, which only sets HIDDEN, so they share the
    // animated exit path. usePlatformDefaultWidth = false lets the Box below span the whole
    // window, and the card's side margins come from its own 16.dp padding.
    Dialog(
        onDismissRequest = { visibleState.value = DialogState.HIDDEN },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The offset lambdas receive the content's full height, so it / 2 moves the card half
            // its height. A 400 px card enters from 200 px below its resting place over 400 ms and
            // leaves the same way over 300 ms.
            AnimatedVisibility(
                visible = visibleState.value == DialogState.SHOW,
                modifier = Modifier.Companion
                    .align(alignment = Alignment.Companion.Center)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 32.dp),
                enter = fadeIn(tween(400), initialAlpha = 0f) +
                        slideInVertically(tween(400)) { it / 2 },
                exit = fadeOut(tween(300)) +
                        slideOutVertically(tween(300)) { it / 2 },
                label = "transform_dialog_content"
            ) {
                Column(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(24.dp))
                        .background(color = colorScheme.background)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Companion.Start
                ) {
                    val titleText = stringResource(R.string.heads_up_exclamation)

                    Text(
                        text = titleText,
                        style = TextStyle(
                            color = draneliaColorScheme.primaryTextColor,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 32.sp
                        )
                    )

                    Spacer(Modifier.height(16.dp))

                    // Builds the message from four spans that share color, size and spacing. Only
                    // the product-name span is SemiBold and only the closing remark is italic. The
                    // embedded \n characters split the text into separate lines.
                    val messageText = buildAnnotatedString {
                        // toSpanStyle carries color, size, weight, font style and letter spacing
                        // but drops paragraph settings. The 20.sp lineHeight here is therefore
                        // lost, and the 32.sp line height from the Text style below applies
                        // instead.
                        withStyle(
                            style = TextStyle(
                                color = draneliaColorScheme.primaryTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                letterSpacing = 0.25.sp,
                                lineHeight = 20.sp
                            ).toSpanStyle(),
                        ) {
                            append("Editing workouts with advanced exercise types (timers/mark as complete etc.) isn’t available in the mobile app yet.\n")
                            append("To make changes, please log into the ")
                        }

                        withStyle(
                            style = TextStyle(
                                color = draneliaColorScheme.primaryTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.25.sp,
                                lineHeight = 20.sp
                            ).toSpanStyle(),
                        ) {
                            append("Dranelia Desktop Program Editor")
                        }

                        withStyle(
                            style = TextStyle(
                                color = draneliaColorScheme.primaryTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                letterSpacing = 0.25.sp,
                                lineHeight = 20.sp
                            ).toSpanStyle(),
                        ) {
                            append(" on a desktop browser instead.\n")
                        }

                        withStyle(
                            style = TextStyle(
                                color = draneliaColorScheme.primaryTextColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontStyle = FontStyle.Italic,
                                letterSpacing = 0.25.sp,
                                lineHeight = 20.sp
                            ).toSpanStyle(),
                        ) {
                            append("(Don’t worry — we’re bringing this feature to mobile soon!)")
                        }
                    }

                    // Each span sets its own size and weight, so the 22.sp SemiBold in this style
                    // is overridden for all of the message text. Only paragraph-level values such
                    // as lineHeight come from it.
                    Text(
                        text = messageText,
                        style = TextStyle(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 32.sp
                        )
                    )

                    Spacer(Modifier.height(32.dp))

                    val confirmText = stringResource(R.string.got_it)

                    // The clip comes before singleClick so the pressed highlight follows the
                    // rounded shape. The padding comes after it, so the 12 by 8 dp area around the
                    // text is also tappable. The tap sets HIDDEN like the other dismissals, so the
                    // exit animation runs before onDismiss.
                    Text(
                        text = confirmText,
                        modifier = Modifier
                            .align(Alignment.End)
                            .clip(shape = RoundedCornerShape(24.dp))
                            .singleClick(onClick = { visibleState.value = DialogState.HIDDEN })
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        style = TextStyle(
                            color = colorScheme.primary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            letterSpacing = 0.10.sp,
                            lineHeight = 20.sp,
                        )
                    )
                }
            }
        }
    }
}
