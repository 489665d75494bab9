/*
 * Shows a modal announcement made of a title, a message and two full-width buttons stacked under
 * it, each 36dp tall. AnnouncementDialog lays out the content and passes the enabled state and
 * callbacks to AnnouncementPrimaryButton and AnnouncementSecondaryButton, which draw themselves
 * from the theme colors. One flag, isInteractionEnabled, controls dismissal, back press and both
 * buttons together. isPrimaryLoading only adds a spinner to the primary button.
 */
package com.dranelia.method.common.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.AppTheme

/**
 * The modifier goes on the inner Column, not on the dialog window. Because usePlatformDefaultWidth
 * is false, the caller's modifier decides the dialog width. Title and message fall back to the
 * ambient text style when no style is passed.
 */
@Composable
fun AnnouncementDialog(
    modifier: Modifier = Modifier,
    title: AnnotatedString,
    titleTextStyle: TextStyle = LocalTextStyle.current,
    spaceBetweenTitleAndMessage: Dp = 8.dp,
    message: AnnotatedString,
    messageTextStyle: TextStyle = LocalTextStyle.current,
    primaryButtonLabel: String,
    secondaryButtonLabel: String,
    isPrimaryLoading: Boolean = false,
    isInteractionEnabled: Boolean = true,
    onDismissRequest: () -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit
) {
    // A dismiss request that arrives while interaction is disabled is dropped. Tapping outside
    // never dismisses, even when enabled, so only back press or a button callback can close the
    // dialog.
    Dialog(
        onDismissRequest = {
            if (isInteractionEnabled) onDismissRequest()
        },
        properties = DialogProperties(
            dismissOnBackPress = isInteractionEnabled,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = modifier
                .padding(16.dp)
        ) {
            Text(
                text = title,
                style = titleTextStyle,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(spaceBetweenTitleAndMessage))

            Text(
                text = message,
                style = messageTextStyle,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(Modifier.height(16.dp))

            // Loading does not disable the primary button; only isInteractionEnabled does. Callers
            // that want to block repeat taps during loading have to clear that flag as well.
            AnnouncementPrimaryButton(
                label = primaryButtonLabel,
                isLoading = isPrimaryLoading,
                enabled = isInteractionEnabled,
                onClick = onPrimaryButtonClick,
                modifier = Modifier.fillMaxWidth().height(36.dp)
            )

            Spacer(Modifier.height(16.dp))

            AnnouncementSecondaryButton(
                label = secondaryButtonLabel,
                enabled = isInteractionEnabled,
                onPressed = onSecondaryButtonClick,
                modifier = Modifier.fillMaxWidth().height(36.dp)
            )
        }
    }
}

@Composable
private fun AnnouncementPrimaryButton(
    label: String,
    isLoading: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val draneliaColorScheme = LocalDraneliaColorScheme.current

    // When enabled is false the fill switches to the scheme's disabled color, but the label keeps
    // the dialogPrimaryButton color in both states.
    val backgroundColor = when (enabled) {
        true -> MaterialTheme.colorScheme.primary
        else -> draneliaColorScheme.disabled
    }

    val shape = RoundedCornerShape(4.dp)

    // clip comes before background so the fill follows the 4dp rounded corners. The value 400 is
    // passed positionally to animateSingleClick, where the secondary button passes 200.
    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor)
            .animateSingleClick(
                enabled = enabled,
                400,
                onClick = onClick
            )
    ) {
        Text(
            text = label,
            style = AppTextStyle.dialogContent.copy(
                color = draneliaColorScheme.dialogPrimaryButton
            ),
            modifier = Modifier.align(Alignment.Center)
        )

        // The spinner sits over the end edge, 16dp in, while the label stays centred. This lets a
        // 24dp spinner fit within the 36dp height without moving the text.
        when {
            isLoading -> {
                CircularProgressIndicator(
                    color = draneliaColorScheme.dialogPrimaryButton,
                    strokeCap = StrokeCap.Round,
                    strokeWidth = 2.dp,
                    modifier = Modifier.align(Alignment.CenterEnd).padding(horizontal = 16.dp).size(24.dp)
                )
            }
        }
    }
}

@Composable
private fun AnnouncementSecondaryButton(
    label: String,
    enabled: Boolean,
    onPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    val draneliaColorScheme = LocalDraneliaColorScheme.current

    // When enabled, the fill is the theme background, so the button shows as an outline. When
    // disabled, it uses the same disabled color as the primary button.
    val backgroundColor = when (enabled) {
        true -> DraneliaTheme.colorScheme.background
        else -> draneliaColorScheme.disabled
    }

    val shape = RoundedCornerShape(4.dp)

    Box(
        modifier = modifier
            .clip(shape)
            .background(backgroundColor)
            .border(1.dp, MaterialTheme.colorScheme.primary, shape)
            .animateSingleClick(
                enabled = enabled,
                200,
                onClick = onPressed
            )
    ) {
        Text(
            text = label,
            style = AppTextStyle.dialogContent.copy(
                color = MaterialTheme.colorScheme.primary
            ),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Preview
@Composable
private fun AnnouncementDialogPreview() {
    AppTheme {
    }
}
