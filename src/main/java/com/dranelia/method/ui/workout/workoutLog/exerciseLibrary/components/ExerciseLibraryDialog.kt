/*
 * Shows one dialog picked from the current ExerciseLibraryDialogState: a loading dialog, an error
 * notice, an upgrade prompt, or the switch-exercise dialog. AddSwitchExerciseDialog collects the
 * state flow and branches on its subtype. The error and upgrade dialogs share one card layout:
 * logo, app title, message, divider line and right-aligned buttons, with colors from the dark or
 * light theme objects chosen by isDarkMode. Their buttons close the dialog by calling the
 * onContentGone callback that AppDialogV2 hands to its content, while the caller's onDismiss is
 * passed to AppDialogV2 as onDialogGone.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.AppLoadingDialog
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.components.AppDialogV2
import com.dranelia.method.ui.workout.workoutLog.components.SwitchExerciseDialog
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseLibraryDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent

import kotlinx.coroutines.flow.StateFlow

/**
 * Takes a provider lambda rather than a flow, and calls it during composition, so it should return
 * the same StateFlow instance each time. collectAsStateWithLifecycle collects only while the
 * lifecycle is at least STARTED by default. isDarkMode falls back to the system theme when the
 * caller omits it.
 */
@Composable
fun AddSwitchExerciseDialog(
    stateProvider:
        () -> StateFlow<ExerciseLibraryDialogState>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onNavigatePayWallScreen: () -> Unit,
    onDismiss: () -> Unit,
    onEvent: (SwitchExerciseDialogEvent) -> Unit
) {
    // Each state subtype maps to at most one dialog. The else branch means any other state draws
    // nothing, so moving to such a state removes whatever dialog was showing.
    when (val state = stateProvider().collectAsStateWithLifecycle().value) {
        is ExerciseLibraryDialogState.Loading -> {
            // The loading dialog gets only the state's message and theme flag, and no dismiss
            // callback.
            AppLoadingDialog(
                message = state.message, isDarkMode = isDarkMode
            )
        }

        is ExerciseLibraryDialogState.Failure -> {
            // onDismiss reaches the caller only through AppDialogV2's onDialogGone, after the OK
            // button starts the close.
            ErrorDialog(state.message, isDarkMode, onDismiss)
        }

        is ExerciseLibraryDialogState.RequestUpgradeSubscription -> {
            // Both callbacks are forwarded, so the caller learns about a close and, separately,
            // about a paywall request.
            RequestUpgradeSubscriptionDialog(
                state.message,
                isDarkMode,
                onDismiss,
                onNavigatePayWallScreen
            )
        }

        is ExerciseLibraryDialogState.AskIgnoreSwitchLibrary -> {
            // Only uiData and onEvent are passed here, not onDismiss or isDarkMode, so any closing
            // or theming for this branch depends on SwitchExerciseDialog and the events it sends.
            SwitchExerciseDialog(
                state.uiData, onEvent = onEvent
            )
        }

        else -> {}
    }
}

/**
 * An error notice with a single OK button. Its only action is to start closing the dialog.
 */
@Composable
private fun ErrorDialog(message: String, isDarkMode: Boolean, onDismiss: () -> Unit) {
    // The content lambda's receiver supplies align, so the card is centered. fillMaxWidth(0.85f)
    // makes it 85% of the available width; on a 360dp-wide screen that is 306dp. The card also
    // carries an empty singleClick handler.
    AppDialogV2(onDialogGone = onDismiss) { onContentGone ->
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.85f)
                .clip(RoundedCornerShape(24.dp))
                .background(if (isDarkMode) darkColorScheme.background else lightColorScheme.background)
                .singleClick { }
                .padding(
                    vertical = 16.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo is a fixed 36dp square drawn above the title.
            Image(
                painter = painterResource(id = R.drawable.circle_logo),
                contentDescription = "app logo",
                modifier = Modifier.size(36.dp)
            )

            // The 10dp gap separates the logo from the title.
            Spacer(modifier = Modifier.height(10.dp))

            // The title is the app name from resources, in 16sp semibold. It uses the same style
            // as the upgrade dialog's title.
            Text(
                text = stringResource(id = R.string.dranelia_method),
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.1.sp,
                    lineHeight = 22.sp
                )
            )
            // The 12dp gap separates the title from the message body.
            Spacer(modifier = Modifier.height(12.dp))
            // The message is shown as given by the Failure state, in 14sp regular with 16dp side
            // padding.
            Text(
                text = message,
                modifier = Modifier.padding(horizontal = 16.dp),
                style = TextStyle(
                    color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    letterSpacing = 0.1.sp,
                    lineHeight = 20.sp
                )
            )

            // 分割線 (Divider)
            Spacer(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider)
            )

            // 按鈕區域 (Buttons Row)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted spacer takes all free width in the row, which pushes the OK button
                // to the right edge.
                Spacer(modifier = Modifier.weight(1f))
                // Modifier order matters here. The outer end padding of 8dp lies outside the
                // clickable area. Clipping before the click handler keeps the touch area inside
                // the 16dp rounded shape. The background comes before the final padding, so the
                // filled pill covers the text plus 16dp horizontal and 8dp vertical padding.
                Text(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .singleClick { onContentGone() }
                        .background(if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    text = stringResource(id = R.string.ok),
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.1.sp,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}


/**
 * An upgrade prompt with Cancel and Upgrade buttons. Unlike ErrorDialog, it is public and puts the
 * card inside an explicit full-size Box.
 */
@Composable
fun RequestUpgradeSubscriptionDialog(
    message: String,
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    onNavigatePayWallScreen: () -> Unit
) {
    // The card has no click modifier of its own, unlike the error card.
    AppDialogV2(onDialogGone = onDismiss) { onContentGone ->
        Box(Modifier.fillMaxSize()) {
            // The card is centered and set to 85% of the Box width, with 24dp rounded corners and
            // the theme background.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (isDarkMode) darkColorScheme.background else lightColorScheme.background)
                    .padding(
                        vertical = 16.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The logo matches the error dialog's, so the two dialogs look the same above the
                // message.
                Image(
                    painter = painterResource(id = R.drawable.circle_logo),
                    contentDescription = "app logo",
                    modifier = Modifier.size(36.dp)
                )

                // The 10dp gap separates the logo from the title.
                Spacer(modifier = Modifier.height(10.dp))

                // The title is the same app-name resource and style as in ErrorDialog.
                Text(
                    text = stringResource(id = R.string.dranelia_method),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.1.sp,
                        lineHeight = 22.sp
                    )
                )
                // The 12dp gap separates the title from the message.
                Spacer(modifier = Modifier.height(12.dp))
                // The message text comes from the RequestUpgradeSubscription state.
                Text(
                    text = message,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.1.sp,
                        lineHeight = 20.sp
                    )
                )

                // 分割線 (Divider)
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider)
                )

                // 按鈕區域 (Buttons Row)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weighted spacer pushes both buttons to the right end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Cancel has no background, so it reads as a text button in the primary text
                    // color. Clicking it only starts the dialog's close, which in turn leads to
                    // onDismiss.
                    Text(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .singleClick { onContentGone() }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        text = stringResource(id = R.string.cancel),
                        style = TextStyle(
                            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.1.sp,
                            lineHeight = 20.sp
                        )
                    )
                    // The fixed 12dp gap keeps Cancel and Upgrade apart.
                    Spacer(modifier = Modifier.width(12.dp))
                    // Upgrade uses the same pill styling as the error dialog's OK button: an 8dp
                    // end margin outside the rounded clickable area, white text on the theme
                    // primary color.
                    Text(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .singleClick {
                                // Navigation is requested before the close starts, so the paywall
                                // request goes out even though the dialog is being removed in the
                                // same click.
                                onNavigatePayWallScreen()
                                // Closing afterwards means onDismiss also fires for an upgrade.
                                // The caller sees both a paywall request and a dismissal.
                                onContentGone()
                            }
                            .background(if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        text = stringResource(id = R.string.upgrade),
                        style = TextStyle(
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.1.sp,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
        }
    }
}
