package com.dranelia.method.video_trimmer_compressor.components

import android.content.res.Configuration
import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Dialog wrapper that animates its content in and out and lays the content out
// inside a rounded, padded column sized by the screen orientation.
@Composable
private fun DialogWrapper(
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    var isContentVisible by remember { mutableStateOf(false) }
    val scope: CoroutineScope = rememberCoroutineScope()

    val configuration = LocalConfiguration.current
    val localDensity: Density = LocalDensity.current
    val insets = WindowInsets.systemBars
    // getTop returns pixels, and dividing by density gives dp. For example, 72 px at density 3.0
    // is 24 dp. The value is recomputed only when the orientation changes.
    val shiftOffsetTopInDp = remember(configuration.orientation) {
        // just only need top for Android 15 display
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            insets.getTop(localDensity) / localDensity.density
        } else 0f // no inset needed on earlier versions
    }

    // This is non-zero only on API 35 and above in landscape, and 0 in every other case.
    val paddingBottomInDp = remember(configuration.orientation) {
        // just only need bottom for Android 15 on display landscape orientation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) insets.getBottom(localDensity) / localDensity.density
        else 0f
    }

    // Back press, outside taps and any caller of dialogDismiss hide the content first. The 300 ms
    // wait covers the 250 ms exit animation before onDismiss removes the Dialog, so a delay under
    // 250 ms would cut the animation short.
    fun dialogDismiss() {
        scope.launch {
            isContentVisible = false
            delay(300)
            onDismiss()
        }
    }
    // Content starts hidden and is shown 300 ms after first composition, so AnimatedContent sees a
    // false-to-true change and plays the fade and scale enter animation instead of popping in.
    LaunchedEffect(Unit) {
        delay(300)
        isContentVisible = true
    }

    // With usePlatformDefaultWidth off, the width comes only from the fractions set on the column.
    Dialog(
        onDismissRequest = { dialogDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
        )
    ) {
        // Exit animations (250 ms) are shorter than enter animations (300 ms), so both fit inside
        // the 300 ms delays.
        AnimatedContent(
            targetState = isContentVisible,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                (fadeIn(animationSpec = tween(300), initialAlpha = 0f) +
                        scaleIn(animationSpec = tween(300), initialScale = 0.2f)) togetherWith
                        (fadeOut(animationSpec = tween(250), targetAlpha = 0f) +
                                scaleOut(animationSpec = tween(250), targetScale = 0.2f))
            },
            label = "show_hide_dialog",
        ) { isShow ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .paddingDialogWrapper(
                        configuration = configuration,
                        paddingBottomInDp = paddingBottomInDp
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // In the hidden state the Box has no content, so the exit transition shrinks and
                // fades the visible column into an empty box.
                if (isShow) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .then(
                                when (configuration.orientation) {
                                    // In portrait the column takes 85% of the width, in landscape
                                    // 75%. Any other orientation value falls back to the content's
                                    // own width.
                                    Configuration.ORIENTATION_PORTRAIT -> Modifier.fillMaxWidth(
                                        0.85f
                                    )

                                    Configuration.ORIENTATION_LANDSCAPE -> Modifier.fillMaxWidth(
                                        0.75f
                                    )

                                    else -> Modifier
                                }
                            )
                            .offsetContent(
                                configuration = configuration,
                                shiftOffsetTopInDp = shiftOffsetTopInDp,
                                paddingBottomInDp = paddingBottomInDp
                            )
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                if (isDarkMode) darkColorScheme.background
                                else lightColorScheme.background
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = content,
                    )
                }
            }
        }
    }
}
