/*
 * Shows modal loading dialogs in three variants: one that hands its dim and indicator settings to
 * LoadingComposable inside DialogAnimatedVisibility, and two AppLoadingDialog overloads that build
 * a spinner card themselves. The AppLoadingDialog overloads hold a local isVisible flag that
 * starts false and is set true from a LaunchedEffect, so AnimatedVisibility always plays its enter
 * animation after the Dialog first composes. Colors come straight from the dark or light schemes
 * picked by isDarkMode. Neither AppLoadingDialog can be dismissed by the user, so the caller hides
 * it by removing it from composition.
 */
package com.dranelia.method.common.compose.dialog

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.common.compose.loading.LoadingComposable
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import kotlinx.coroutines.delay

/**
 * 提供给外部使用的loading弹框组件
 */
@Composable
fun LoadingDialog(
  dialogVisibleProvider: () -> Boolean = { true },
  dimColorResId: Int? = null,
  alphaDimFloat: Float = 0.65f,
  progressIndicatorColorResId: Int,
  progressIndicatorStrokeWidth: Dp = 4.dp,
  showingDialogContentAnimTime: Int = 300,
  hidingDialogContentAnimTime: Int = 200
) {
  // The visibility provider and both animation durations are passed through, and the loading
  // content goes in as the trailing lambda; the two booleans and the null are fixed arguments this
  // function never exposes.
  DialogAnimatedVisibility(
    dialogVisibleProvider,
    false,
    false,
    showingDialogContentAnimTime,
    hidingDialogContentAnimTime,
    null,
  ) {
    // Only the dim color, dim alpha, indicator color and stroke width reach the loading content;
    // the dialog and animation settings stay with the wrapper above.
    LoadingComposable(
      dimColorResId = dimColorResId,
      alphaDimFloat = alphaDimFloat,
      progressIndicatorColorResId = progressIndicatorColorResId,
      progressIndicatorStrokeWidth = progressIndicatorStrokeWidth
    )
  }
}

/**
 * Shows a rounded card with a spinner and an optional message; message has no default, so a call
 * that passes only isDarkMode resolves to the other overload below.
 */
@Composable
fun AppLoadingDialog(
    message: String,
    @StringRes messageResId: Int = 0,
    isDarkMode: Boolean = isSystemInDarkTheme(),
) {

    // Control animation visibility
    var isVisible by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once when the dialog enters composition and is not restarted on
    // recomposition.
    LaunchedEffect(Unit) {
        // Keeps isVisible false for 100 ms; if the caller removes the dialog within that time,
        // nothing is ever drawn.
        delay(100)
        isVisible = true
    }

    // The empty dismiss handler, together with back press and outside clicks both disabled, means
    // only the caller can close the dialog; turning off the platform default width lets
    // fillMaxSize cover the whole window.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Fade and scale run together over 250 ms each, so the card grows in as it appears.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = tween(250)) +
                    scaleIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(250)) +
                    scaleOut(animationSpec = tween(250)),
            modifier = Modifier.fillMaxSize(),
            label = "animation_show_hide_dialog"
        ) {
            // The full-size Box exists so the card can be centered with align; the area around the
            // card has no background of its own.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Loading content with background only when visible
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            color = (if (isDarkMode) darkColorScheme else lightColorScheme).background,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary,
                        strokeWidth = 3.dp,
                        strokeCap = StrokeCap.Round,
                    )

                    // Text is shown when message has non-blank content or a resource id is given:
                    // message "Saving" shows "Saving" even with an id set, "" with an id shows the
                    // resource string, and " " with id 0 shows only the spinner.
                    if (!message.isBlank() || messageResId != 0) {
                        Spacer(modifier = Modifier.width(16.dp))
                        // stringResource is reached only when message is blank, which inside this
                        // branch means messageResId is non-zero, so the resource 0 is never looked
                        // up.
                        val messageText = if (message.isBlank()) stringResource(messageResId) else message

                        Text(
                            text = messageText,
                            style = TextStyle(
                                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Spinner-only variant: a circular background with 4 dp padding hugs the 32 dp indicator, and it
 * fades in without the scale or delay used above.
 */
@Composable
fun AppLoadingDialog(
    isDarkMode: Boolean,
) {
    var isVisible by remember { mutableStateOf(false) }
    // With no delay, the false-to-true change lands right after the first frame, which is still
    // enough to start the fade-in.
    LaunchedEffect(Unit) {
        isVisible = true
    }

    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // This AnimatedVisibility has no fillMaxSize modifier, so its size comes from the
        // full-size Box inside it.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(250)),
            label = "animation_show_hide_dialog"
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            color = (if (isDarkMode) darkColorScheme else lightColorScheme).background,
                            shape = CircleShape
                        )
                        .padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary,
                        strokeWidth = 3.dp,
                        strokeCap = StrokeCap.Round,
                    )
                }
            }
        }
    }
}
