/*
 * Shows a maintenance notice as a full-width Compose dialog whose card fades and slides in shortly
 * after it first appears. The card holds a title, a message in which a placeholder token is
 * replaced by a bold string, and an optional row of equal-width buttons. A local visibility flag
 * drives the animation: the dialog window is composed straight away, and only its content waits on
 * the flag. Two previews render the same content with the light and the dark colours.
 */
package com.dranelia.method.ui.components.maintenanceAlert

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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY

import kotlinx.coroutines.delay

/**
 * The token the message is split on; the replacement string is placed where it first occurs.
 */
const val KEY_REPLACEMENT_DATA = "[replacement_date]"
private val lightThemeColor = Color(0xFFF2F2F2)
private val darkThemeColor = Color(0xFF1E1E1E)
private val buttonColor = Color(0xFF42DEB9)

@Composable
fun MaintenanceAlertDialog(
    isDarkMode: Boolean,
    title: String,
    message: String,
    replacementData: String,
    buttons: List<String>,
    onDismiss: () -> Unit,
) {
    // Starting at false means the first frame shows nothing, so AnimatedVisibility sees a
    // false-to-true change and plays the enter animation instead of showing the card at once.
    var shouldShowDialog by remember { mutableStateOf(false) }
    // With Unit as key, this runs once each time the dialog enters composition; after 100 ms it
    // flips the flag and starts the enter transition.
    LaunchedEffect(Unit) {
        delay(100)
        shouldShowDialog = true
    }

    // Keyed on onDismiss, so the lambda is rebuilt only when the caller passes a new callback; it
    // hides the content first (starting the exit animation) and then forwards the dismissal.
    val internalOnDismiss = remember(onDismiss) {
        { shouldShowDialog = false; onDismiss() }
    }

    // usePlatformDefaultWidth = false removes the platform dialog width, so the card's 85% width
    // is measured against the window.
    Dialog(
        onDismissRequest = internalOnDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            dismissOnBackPress = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The slide offset is half the content height: a card 200 px tall starts 100 px below its
        // resting place and rises while fading in over the same 400 ms.
        val enter = fadeIn(animationSpec = tween(400), initialAlpha = 0f) +
                slideInVertically(animationSpec = tween(400)) { it / 2 }

        // Mirrors the enter: the card sinks by half its height while fading out, both over 400 ms.
        val exit = fadeOut(animationSpec = tween(400), targetAlpha = 0f) +
                slideOutVertically(animationSpec = tween(400)) { it / 2 }

        AnimatedVisibility(
            visible = shouldShowDialog,
            enter = enter,
            exit = exit,
            label = "translate_maintenance_dialog"
        ) {
            // Clip and background use the same 16 dp shape, so the fill and any child drawing stay
            // inside the rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        color = if (isDarkMode) darkThemeColor else lightThemeColor,
                        shape = RoundedCornerShape(16.dp)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
                    color = if (isDarkMode) Color.White else Color.Black,
                    style = TextStyle(
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontSize = 17.sp,
                        lineHeight = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = -0.41.sp,
                    )
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The replacement date is shown in bold in place of the placeholder
                val annotated = remember {
                    // Example: "Down at [replacement_date] tonight" splits into "Down at " and "
                    // tonight", giving "Down at " + bold date + " tonight". Without the token
                    // there is one part, so the bold string is appended at the end; with two
                    // tokens, text after the second is not shown.
                    val parts = message.split(KEY_REPLACEMENT_DATA)

                    buildAnnotatedString {
                        parts.getOrNull(0)?.let { append(it) }
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(replacementData) }
                        parts.getOrNull(1)?.let { append(it) }
                    }
                }
                Text(
                    text = annotated,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    color = if (isDarkMode) Color.White else Color.Black,
                    style = TextStyle(
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = -0.08.sp,
                    )
                )
                // With an empty list the divider and button row are left out, and the card ends
                // with the message's bottom padding.
                if (buttons.isNotEmpty()) {
                    HorizontalDivider()
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each button takes weight 1f, so n buttons share the row width equally;
                        // every button calls onDismiss, and which title was tapped is not passed
                        // on.
                        buttons.forEach { buttonTitle ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .singleClick { onDismiss() },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = buttonTitle,
                                        modifier = Modifier.padding(horizontal = 11.dp, vertical = 8.dp),
                                        color = buttonColor,
                                        style = TextStyle(
                                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                            fontSize = 17.sp,
                                            lineHeight = 22.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            letterSpacing = -0.41.sp,
                                        )
                                    )
                                }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The message uses a string template, so the preview text contains the literal placeholder token
 * that the dialog splits on.
 */
@Preview
@Composable
private fun PreviewLightMode() {
    MaintenanceAlertDialog(
        isDarkMode = false,
        title = "System Update",
        message = "We will be undergoing a scheduled maintenance period to upgrade your experience. During this time, the app will be down at $KEY_REPLACEMENT_DATA",
        replacementData = "23:59, April 15, 2025",
        buttons = listOf("Cancel", "OK"),
        onDismiss = {}
    )
}

/**
 * Same content as the light preview; only isDarkMode changes, switching the card to the dark
 * background and the text to white.
 */
@Preview
@Composable
private fun PreviewDarkMode() {
    MaintenanceAlertDialog(
        isDarkMode = true,
        title = "System Update",
        message = "We will be undergoing a scheduled maintenance period to upgrade your experience. During this time, the app will be down at $KEY_REPLACEMENT_DATA",
        replacementData = "23:59, April 15, 2025",
        buttons = listOf("Cancel", "OK"),
        onDismiss = {}
    )
}
