/*
 * Shows one of three dialogs for the add or switch exercise flow, chosen from a StateFlow of
 * AddSwitchExerciseDialogState. A failure shows an error card with an OK button, loading shows the
 * shared loading dialog, and a subscription request shows a card with Cancel and Upgrade buttons.
 * Both cards are drawn inside AppDialogV2, which receives onDismiss; the buttons call the
 * onContentGone callback that AppDialogV2 hands to its content, not onDismiss. Every color is
 * picked from the dark or light scheme by isDarkMode, which defaults to the system theme, and any
 * other state draws nothing.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise.components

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
import com.dranelia.method.ui.workout.workoutLog.addExercise.model.AddSwitchExerciseDialogState

import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point for the dialog. The provider is called on every recomposition and its flow is
 * collected with collectAsStateWithLifecycle, so a new state value recomposes this function and
 * swaps the dialog. The provider should return the same StateFlow instance each time, because a
 * new instance restarts collection.
 */
@Composable
fun AddSwitchExerciseDialog(
    stateProvider: () -> StateFlow<AddSwitchExerciseDialogState>,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onNavigatePayWallScreen: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The branch is picked by the state's runtime type, and the matching state's message is passed
    // to the dialog. Any state value other than these three falls into the else branch and shows
    // no dialog at all.
    when (val state = stateProvider().collectAsStateWithLifecycle().value) {
        is AddSwitchExerciseDialogState.Failure -> {
            // A failure gets only onDismiss; it has no navigation path.
            ErrorDialog(
                message = state.message,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss
            )
        }

        is AddSwitchExerciseDialogState.Loading -> {
            // No dismiss callback is passed here, so this branch offers no close action and stays
            // until the flow emits a different state.
            AppLoadingDialog(
                showLoadingTxt = state.message,
                isDarkMode = isDarkMode,
            )
        }

        is AddSwitchExerciseDialogState.RequestUpgradeSubscription -> {
            // This is the only branch that receives onNavigatePayWallScreen.
            RequestUpgradeSubscriptionDialog(
                message = state.message,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss,
                onNavigatePayWallScreen = onNavigatePayWallScreen
            )
        }

        else -> {}
    }
}

/**
 * Error card layout, from top to bottom: logo, app title, message, divider, and a single OK button
 * aligned to the end.
 */
@Composable
private fun ErrorDialog(
    message: String,
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
) {
    // The content lambda's onContentGone is what the OK button calls to close the dialog.
    AppDialogV2(
        onDismiss = onDismiss
    ) { onContentGone ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Modifier order matters here. clip comes before background, so the fill follows the
            // 24dp rounded corners. The vertical padding comes after background, so the 16dp sits
            // inside the colored card rather than around it.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (isDarkMode) darkColorScheme.background else lightColorScheme.background)
                    .padding(vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The content description is a fixed English literal, not a string resource, so it
                // is not localized.
                Image(
                    painter = painterResource(id = R.drawable.circle_logo),
                    contentDescription = "app logo",
                    modifier = Modifier.size(36.dp)
                )
                // A 10dp gap separates the logo from the title, and a 12dp gap separates the title
                // from the message.
                Spacer(modifier = Modifier.height(10.dp))
                // The title comes from a string resource. It is 16sp semibold, slightly larger
                // than the 14sp message below it.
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
                Spacer(modifier = Modifier.height(12.dp))
                // The message text is the Failure state's message, shown as given.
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
                // This spacer acts as a 1dp divider line. Padding is applied before height, so the
                // spacer takes 12 + 1 + 12 = 25dp of height, and the divider color is painted only
                // on the inner 1dp.
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider)
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted spacer absorbs all free width, which pushes the OK button to
                    // the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    // The outer 8dp end padding sits outside the clip, keeping the button off the
                    // card edge. The clip sits before singleClick, so the touch area follows the
                    // rounded shape. The inner 16dp by 8dp padding sits after the background, so
                    // the pill color extends around the text.
                    Text(
                        text = stringResource(id = R.string.ok),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .singleClick { onContentGone() }
                            .background(if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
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

/**
 * Same card layout as the error dialog, but with two buttons. Cancel only closes the dialog, while
 * Upgrade also requests the paywall. Unlike ErrorDialog, this function is public.
 */
@Composable
fun RequestUpgradeSubscriptionDialog(
    message: String,
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    onNavigatePayWallScreen: () -> Unit,
) {
    // As in the error dialog, the buttons close the dialog through onContentGone, while onDismiss
    // is handed only to AppDialogV2.
    AppDialogV2(
        onDismiss = onDismiss
    ) { onContentGone ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The card is centered in a full-size box and takes 85% of its width. As in the error
            // dialog, its background follows isDarkMode.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.85f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (isDarkMode) darkColorScheme.background else lightColorScheme.background)
                    .padding(vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This logo, title, message and divider block matches the error dialog line for
                // line, so a visual change to one card must be made in both.
                Image(
                    painter = painterResource(id = R.drawable.circle_logo),
                    contentDescription = "app logo",
                    modifier = Modifier.size(36.dp)
                )
                Spacer(modifier = Modifier.height(10.dp))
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
                Spacer(modifier = Modifier.height(12.dp))
                // The message shown is the RequestUpgradeSubscription state's message.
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
                // This is the same 1dp divider, inside a 25dp-tall spacer.
                Spacer(
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(if (isDarkMode) darkDraneliaColors.divider else lightDraneliaColors.divider)
                )
                // The weighted spacer pushes both buttons to the end, giving the order Cancel, a
                // 12dp gap, then Upgrade.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // Cancel has no background fill, so it shows as plain text in the theme's
                    // primary text color. Its click only calls onContentGone, and it carries no
                    // end padding because Upgrade holds the 8dp edge gap.
                    Text(
                        text = stringResource(id = R.string.cancel),
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .singleClick { onContentGone() }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        style = TextStyle(
                            color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            letterSpacing = 0.1.sp,
                            lineHeight = 20.sp
                        )
                    )
                    // The fixed gap keeps the two buttons' touch areas apart.
                    Spacer(modifier = Modifier.width(12.dp))
                    // Upgrade uses the same filled pill style as the error dialog's OK button,
                    // with white text on the primary color.
                    Text(
                        text = stringResource(id = R.string.upgrade),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .singleClick {
                                // The paywall callback runs before onContentGone, so navigation is
                                // requested first and the dialog's close starts afterwards in the
                                // same click.
                                onNavigatePayWallScreen()
                                onContentGone()
                            }
                            .background(if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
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
