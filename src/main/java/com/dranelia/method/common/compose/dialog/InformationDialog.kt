/*
 * Shows a centred modal dialog with a title, an optional message and up to two action buttons, and
 * fades and scales its card in and out. InformationDialog keeps a local `visible` flag that starts
 * false and is set true once after the first composition, so AnimatedVisibility has a change to
 * animate. A back press, an outside tap or either button sets the flag back to false and then
 * calls onDismiss. The two private button composables run the caller's action first and then that
 * shared dismiss lambda. Throughout, a string resource id of 0 means "not supplied".
 */
package com.dranelia.method.common.compose.dialog

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppShape

/**
 * A titleResId of 0 hides the title. A non-blank `message` takes precedence over messageResId. A
 * divider is drawn when either button id is nonzero, but buttons appear only when
 * positiveBtnTextResId is nonzero: both ids nonzero give two buttons, and a positive id alone
 * gives one.
 */
@Composable
fun InformationDialog(
    @StringRes titleResId: Int,
    titleFontSize: Float = 17f,
    message: String = "",
    @StringRes messageResId: Int = 0,
    messageArgs: List<String> = emptyList(),
    messageFontSize: Float = 13f,
    @StringRes positiveBtnTextResId: Int,
    @StringRes negativeBtnTextResId: Int = 0,
    onPositiveBtnPressed: () -> Unit = {},
    onNegativeBtnPressed: () -> Unit = {},
    onDismiss: () -> Unit
) {
    // Starts false so the first frame composes with the card hidden. Starting true would make
    // AnimatedVisibility show the content immediately, with no enter transition.
    var visible by remember { mutableStateOf(false) }
    val scheme = LocalDraneliaColorScheme.current

    // Keyed on Unit, so it runs once each time the dialog enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        visible = true
    }

    // This lambda receives back presses and outside taps. The exit animation can only be seen if
    // the caller keeps this composable in composition after onDismiss, because removing it tears
    // the Dialog down at once.
    Dialog(
        onDismissRequest = {
            visible = false
            onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Enter takes 300ms, fading from alpha 0 while scaling up from 0. Exit takes 200ms, fading
        // and scaling back down to 0.
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(
                animationSpec = tween(300),
                initialAlpha = 0f
            ) + scaleIn(
                animationSpec = tween(300),
                initialScale = 0f
            ),
            exit = fadeOut(
                animationSpec = tween(200),
                targetAlpha = 0f
            ) + scaleOut(
                animationSpec = tween(200),
                targetScale = 0f
            ),
            label = ""
        ) {
            // Modifier order matters here. Padding comes first, so the 32dp margin lies outside
            // the card. Clip comes before background, so the fill follows the AppShape.dialog
            // outline.
            Column(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .clip(AppShape.dialog)
                    .background(color = scheme.dialogBackground)
            ) {
                // With no title, a 12dp spacer still keeps a gap at the top of the card.
                if (titleResId != 0) {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        text = stringResource(titleResId),
                        style = TextStyle(
                            color = scheme.primaryTextColor,
                            fontSize = titleFontSize.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.41).sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp
                        )
                    )
                } else {
                    // This gap is smaller than the title's 16dp top padding plus its 22sp line
                    // height.
                    Spacer(modifier = Modifier.height(12.dp))
                }
                // With neither a message nor a message resource, a 16dp spacer takes the message's
                // place.
                if (message.isBlank() && messageResId == 0) {
                    Spacer(modifier = Modifier.height(16.dp))
                } else {
                    // Example: message "Hi" with any messageResId shows "Hi". A blank message, a
                    // resource reading "%1$s items" and messageArgs ["3"] show "3 items".
                    val string = when {
                        message.isNotBlank() -> message
                        // The list is converted to an array and spread into stringResource's
                        // vararg format arguments.
                        messageResId != 0 && messageArgs.isNotEmpty() -> stringResource(messageResId, *messageArgs.toTypedArray())
                        messageResId != 0 -> stringResource(messageResId)
                        else -> ""
                    }
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 4.dp, end = 16.dp)
                            .fillMaxWidth(),
                        text = string,
                        style = TextStyle(
                            color = scheme.primaryTextColor,
                            fontSize = messageFontSize.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            letterSpacing = (-0.08).sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                    )
                }
                // A fixed 16dp gap separates the text block from the button area.
                Spacer(modifier = Modifier.height(16.dp))
                // This is a full-width, 1dp horizontal divider.
                if (positiveBtnTextResId != 0 || negativeBtnTextResId != 0) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(color = scheme.divider)
                    )
                }
                // Both button dismiss lambdas do the same thing as the Dialog's onDismissRequest:
                // they hide the card and then notify the caller.
                if (positiveBtnTextResId != 0 && negativeBtnTextResId != 0) {
                    PositiveAndNegativeButtons(
                        positiveBtnTextResId = positiveBtnTextResId,
                        negativeBtnTextResId = negativeBtnTextResId,
                        onPositiveBtnClicked = onPositiveBtnPressed,
                        onNegativeBtnClicked = onNegativeBtnPressed,
                        dividerColor = scheme.divider,
                        onDismiss = {
                            visible = false
                            onDismiss()
                        }
                    )
                } else if (positiveBtnTextResId != 0) {
                    // A negative id without a positive one reaches neither branch, so only the
                    // divider is drawn.
                    PositiveButton(
                        positiveBtnTextResId = positiveBtnTextResId,
                        onPositiveBtnClicked = onPositiveBtnPressed,
                        onDismiss = {
                            visible = false
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Renders a single full-width, 44dp-tall tap area with the label centred and semibold.
 */
@Composable
private fun PositiveButton(
    @StringRes positiveBtnTextResId: Int,
    onPositiveBtnClicked: () -> Unit,
    onDismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .animateSingleClick(animationDuration = 200) {
                // The caller's action runs before dismissal, so onDismiss is always called after
                // onPositiveBtnPressed.
                onPositiveBtnClicked()
                onDismiss()
            }
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(positiveBtnTextResId),
            style = TextStyle(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            )
        )
    }
}

/**
 * Splits the 44dp bar into two equal halves separated by a 1dp vertical divider. The negative
 * label sits on the left in normal weight and the positive label on the right in semibold.
 */
@Composable
private fun PositiveAndNegativeButtons(
    @StringRes positiveBtnTextResId: Int,
    @StringRes negativeBtnTextResId: Int,
    onPositiveBtnClicked: () -> Unit,
    onNegativeBtnClicked: () -> Unit,
    dividerColor: Color,
    onDismiss: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each weighted Box gets half of the width left after the 1dp divider. For example, a
        // 297dp row gives each button 148dp.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .animateSingleClick(animationDuration = 200) {
                    // The negative action runs first and the shared dismiss second, the same order
                    // as the positive button.
                    onNegativeBtnClicked()
                    onDismiss()
                }
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(negativeBtnTextResId),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                )
            )
        }
        // The divider is a fixed 1dp-by-44dp spacer, so it spans the full bar height.
        Spacer(
            modifier = Modifier
                .size(width = 1.dp, height = 44.dp)
                .background(color = dividerColor)
        )
        // The positive button has the same size and click order as the negative one; only its
        // label and weight differ.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(44.dp)
                .animateSingleClick(animationDuration = 200) {
                    onPositiveBtnClicked()
                    onDismiss()
                }
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(positiveBtnTextResId),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp
                )
            )
        }
    }
}
