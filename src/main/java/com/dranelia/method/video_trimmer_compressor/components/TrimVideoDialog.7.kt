/*
 * Shows a modal dialog for the video trimming flow and picks one of two dialog bodies from the
 * sealed state passed in, with a two-second fade in and out. TrimVideoDialog is the entry point.
 * The private helpers build the shared rounded card (DialogWrapper), a bordered radio row
 * (OptionLine) and a pill-shaped button pinned to the end of a Box (DialogButton). The callbacks
 * pass straight through to the chosen body, and this file keeps no state of its own. Dark mode is
 * read once from the system theme and handed down as a flag.
 */
package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoDialogState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoOption
import java.io.File

/**
 * A null dialogState hides the dialog and any non-null state shows the matching body.
 * onConfirmOption receives the chosen option, the source video path and the output file, and this
 * function passes it on unchanged.
 */
@Composable
fun TrimVideoDialog(
    modifier: Modifier = Modifier,
    dialogState: TrimVideoDialogState?,
    onDismissDialogState: () -> Unit,
    onConfirmOption: (TrimVideoOption, videoPath: String, outputFile: File) -> Unit,
) {
    modifier.run {
        // Visibility depends only on whether the state is null. Both the fade in and the fade out
        // last 2_000 ms.
        AnimatedVisibility(
            visible = dialogState != null,
            enter = fadeIn(animationSpec = tween(2_000)),
            exit = fadeOut(animationSpec = tween(2_000)),
        ) {
            // When the state becomes null, the exit fade still runs this block, but the let then
            // draws nothing inside it.
            dialogState?.let {
                val isDarkMode = isSystemInDarkTheme()
                // Each state subtype maps to its own dialog, and both dialogs get the same confirm
                // and dismiss callbacks.
                when (it) {
                    is TrimVideoDialogState.AskSelectOptionToTrimVideo -> {
                        AskSelectOptionToTrimVideoDialog(
                            video = it,
                            isDarkMode = isDarkMode,
                            onConfirmOption = onConfirmOption,
                            onDismiss = onDismissDialogState,
                        )
                    }

                    is TrimVideoDialogState.WarnSelectedNonKeyFrame -> {
                        WarnSelectedNonKeyFrameDialog(
                            frame = it,
                            isDarkMode = isDarkMode,
                            onConfirmOption = onConfirmOption,
                            onDismiss = onDismissDialogState,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Back press and outside taps are both switched off. The dialog can only close when the content
 * calls onDismiss or when the caller clears the state.
 */
@Composable
private fun DialogWrapper(
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        )
    ) {
        // The clip comes before the background so that the fill follows the 12dp rounded corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(
                    color = if (isDarkMode) {
                        Color(0xFF161616)
                    } else {
                        Color(0xFFFFFFFF)
                    }
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // There is 24dp of space above the content and 16dp below it, so the top and bottom
            // margins differ.
            Spacer(modifier = Modifier.height(24.dp))
            content()
            Spacer(modifier = Modifier.height(16.dp))

        }
    }
}

/**
 * The caller owns the selected flag. A tap on the row or on the radio button calls the same
 * onClick, and this function does not toggle anything itself.
 */
@Composable
private fun OptionLine(
    text: String,
    isDarkMode: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The order of the modifiers matters. The outer 16dp horizontal padding keeps the border in
    // from the card edges, and the border is drawn around the inner 16dp padding. Because
    // clickable comes last, only the area inside that inner padding reacts to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(6.dp),
                color = if (isDarkMode) {
                    // Both theme border colours are drawn at 34% opacity.
                    Color(0xFF5E5E5E).copy(alpha = .34f)
                } else {
                    Color(0xFFB6B6B6).copy(alpha = .34f)
                }
            )
            .padding(16.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selected and unselected use the same colour, so only the filled dot shows which row is
        // selected.
        RadioButton(
            selected = selected,
            onClick = { onClick() },
            colors = RadioButtonDefaults.colors(
                selectedColor = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                unselectedColor = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                disabledSelectedColor = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).boundary.primary,
                disabledUnselectedColor = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).boundary.primary,
            )
        )

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives the label whatever width the radio and the 16dp spacer leave. Long
        // labels therefore wrap instead of pushing the row wider.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                fontSize = 14.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                letterSpacing = 0.22.sp,
                textAlign = TextAlign.Justify,
            )
        )
    }
}

/**
 * The BoxScope receiver is needed for align(CenterEnd), so this can only be called inside a Box.
 * The fixed 50dp height fits the 16dp top padding, the 18sp line and the 16dp bottom padding,
 * since 16 + 18 + 16 = 50 at the default font scale.
 */
@Composable
private fun BoxScope.DialogButton(
    text: String,
    isDarkMode: Boolean,
    color: Color = Color(0xFF0B4E92),
    onClick: () -> Unit,
) {
    // The clip comes before the background to give the pill shape. Because clickable comes before
    // the padding, the whole pill reacts to taps. The text is white in both themes.
    Text(
        text = text,
        modifier = Modifier
            .height(50.dp)
            .widthIn(min = 50.dp)
            .clip(RoundedCornerShape(100.dp))
            .background(color = color)
            .align(Alignment.CenterEnd)
            .clickable { onClick() }
            .padding(vertical = 16.dp, horizontal = 16.dp),
        style = TextStyle(
            color = if (isDarkMode) {
                Color(0xFFFFFFFF)
            } else {
                Color(0xFFFFFFFF)
            },
            fontSize = 14.sp,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            fontWeight = FontWeight.W700,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
        )
    )
}
