/*
 * Shows a modal error dialog with a message and buttons, and animates its content in and out.
 * Visibility is kept in a three-state flag: null before the first frame, true after a short delay,
 * and false once any dismissal happens. A false value starts the 300 ms exit animation and an
 * effect that waits the same 300 ms, then sets closed and calls onDismiss. After that the function
 * returns early, so the Dialog window leaves composition only after the exit animation has played.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.preview.ThemePreviews
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppShape

import java.util.Locale

import kotlinx.coroutines.delay

import unnamed.contactSupport

@Composable
fun ErrorDialog(message: String, showContactSupport: Boolean = true, onDismiss: (() -> Unit)? = null) {
    val colors = LocalDraneliaColorScheme.current
    // Null is the starting value so the content first composes hidden. The dismissal effect tests
    // only for false, so null does not trigger it on the first composition.
    val visibleBoolean = remember { mutableStateOf<Boolean?>(null) }
    // Set once the exit animation has finished, so the dialog window itself is removed.
    val closed = remember { mutableStateOf(false) }

    // The 50 ms wait lets the content compose once with visible false, so AnimatedVisibility sees
    // a change from hidden to shown and plays the enter animation.
    LaunchedEffect(Unit) {
        delay(50L)
        visibleBoolean.value = true
    }

    // The key restarts this effect each time the flag changes, but only the false case does
    // anything. The 300 ms wait equals the exit tween length. Repeated dismissals set false again
    // without changing the value, so the effect does not restart and onDismiss runs once.
    LaunchedEffect(visibleBoolean.value) {
        if (visibleBoolean.value == false) {
            delay(300L)
            closed.value = true
            onDismiss?.invoke()
        }
    }

    // Closed is never reset, so this dialog instance stays gone. Showing it again would need a new
    // composition of ErrorDialog.
    if (closed.value) return
    // Back press and outside taps only set the flag to false. They go through the same animated
    // exit and delayed onDismiss as the buttons.
    Dialog(
        onDismissRequest = { visibleBoolean.value = false },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = true
        ),
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Null and false both count as hidden here. The slide lambdas return half the content
            // height, so 200 px tall content starts or ends 100 px below its resting place.
            AnimatedVisibility(
                visible = (visibleBoolean.value == true),
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(tween(400)) + slideInVertically(tween(400)) { it / 2 },
                exit = fadeOut(tween(300)) + slideOutVertically(tween(300)) { it / 2 },
                label = "transform_dialog_content"
            ) {
                // Padding before background leaves a margin outside the rounded panel. Padding
                // after it insets the content inside the panel.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 32.dp)
                        .background(colors.dialogBackground, shape = AppShape.dialog)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Logo
                    Image(
                        painter = painterResource(id = R.drawable.logo_with_text_bicolor),
                        contentDescription = stringResource(R.string.dranelia_logo),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(width = 111.dp, height = 28.dp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = message,
                        style = TextStyle(
                            color = colors.primaryTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = 0.1.sp
                        )
                    )

                    Spacer(modifier = Modifier.height(32.dp))
                    // Bottom buttons
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The weighted spacer takes the leftover row width, so the buttons sit at
                        // the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // Cancel only hides the content. onDismiss comes later from the effect,
                        // after the exit delay.
                        Text(
                            text = stringResource(R.string.cancel).uppercase(Locale.ROOT),
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .animateSingleClick(animationDuration = 200) {
                                    visibleBoolean.value = false
                                }
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                letterSpacing = 0.1.sp
                            )
                        )
                        // With showContactSupport false, only the Cancel button is shown.
                        if (showContactSupport) {
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(
                                text = stringResource(R.string.contact_support).uppercase(Locale.ROOT),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(MaterialTheme.colorScheme.primary)
                                    .animateSingleClick(animationDuration = 200) {
                                        // Support is contacted first, then the dialog starts its
                                        // exit, both in the same click.
                                        contactSupport()
                                        visibleBoolean.value = false
                                    }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                style = TextStyle(
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                    letterSpacing = 0.1.sp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The preview passes an empty onDismiss so the full dismissal path can run without side effects.
 */
@ThemePreviews
@Composable
fun ErrorDialogPreview() {
    ErrorDialog("This is a sample error message.", true, {})
}
