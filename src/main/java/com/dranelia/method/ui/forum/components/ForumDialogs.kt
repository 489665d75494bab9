/*
 * Defines two Compose dialogs for forum screens: a confirmation before deleting a topic and a
 * blocking progress dialog with a one-line message. The confirmation hands its layout to AppDialog
 * as a list of AppUi entries and reports the choice through onConfirm or onDismiss. The caller
 * decides when either dialog is shown, and the progress dialog cannot be closed by the user, so
 * the caller must stop composing it when the work ends.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme

@Composable
fun ConfirmDeleteTopicDialog(
		onConfirm: () -> Unit,
		onDismiss: () -> Unit,
) {
	
	// Only the Delete button calls onConfirm; the Cancel button and the onDismissListener both
	// call onDismiss.
	AppDialog(
			dialogWeight = 0.8f,
			paddingValues = PaddingValues(24.dp),
			shape = RoundedCornerShape(28.dp),
			title = "Are you sure you want to delete this topic?",
			titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(color = colorResource(R.color.black), textAlign = TextAlign.Start),
			message = "This will permanently delete the topic with all the replies and attachments and recovery is not possible",
			messageStyle = AppTypography.m3BodyMedium.copy(color = colorResource(R.color.black), textAlign = TextAlign.Start),
			buttonDataList = listOf(
					AppUi.Space(1f),
					AppUi.Button(
							data = TextUIData(
									text = "Cancel",
									style = AppTypography.m3LabelLarge,
									color = colorResource(R.color.black),
									textAlign = TextAlign.Center,
							),
							contentPadding = PaddingValues(12.dp, 10.dp),
							backgroundColor = Color.Transparent,
							onClick = { onDismiss() },
							shape = RoundedCornerShape(16.dp),
					),
					AppUi.Button(
							data = TextUIData(
									text = "Delete",
									style = AppTypography.m3LabelLarge,
									color = colorResource(R.color.white),
									textAlign = TextAlign.Center
							),
							contentPadding = PaddingValues(12.dp, 10.dp),
							backgroundColor = colorResource(R.color.new_green_primary_view),
							shape = RoundedCornerShape(16.dp),
							onClick = onConfirm,
					)
			),
			onDismissListener = { onDismiss() },
	)
}

/**
 * The colors come from the app's darkColorScheme or lightColorScheme, chosen by isDarkMode, not
 * from the surrounding MaterialTheme.
 */
@Composable
fun LoadingWithMessageDialog(
		message: String,
		style: TextStyle,
		isDarkMode: Boolean
) {
	// Back press and outside taps are disabled and onDismissRequest does nothing, so the dialog
	// stays until it leaves composition; usePlatformDefaultWidth = false lets the Row's modifiers
	// set the width.
	Dialog(
			onDismissRequest = {},
			properties = DialogProperties(
					dismissOnBackPress = false,
					dismissOnClickOutside = false,
					usePlatformDefaultWidth = false
			)
	) {
		// fillMaxWidth followed by wrapContentWidth centers a card that is only as wide as its
		// content. clip comes before background so the fill gets rounded corners. padding comes
		// after background, so the spacing sits inside the card.
		Row(
				modifier = Modifier
						.fillMaxWidth()
						.wrapContentWidth(Alignment.CenterHorizontally)
						.clip(RoundedCornerShape(12.dp))
						.background(
								color = if (isDarkMode) {
									darkColorScheme.background
								} else {
									lightColorScheme.background
								}
						)
						.padding(horizontal = 16.dp, vertical = 24.dp),
				verticalAlignment = Alignment.CenterVertically,
		) {
			// No progress value is passed, so the indicator spins indefinitely.
			CircularProgressIndicator(
					modifier = Modifier.size(28.dp),
					color = if (isDarkMode) {
						darkColorScheme.primary
					} else {
						lightColorScheme.primary
					},
					strokeWidth = 3.dp,
					strokeCap = StrokeCap.Round
			)
			Spacer(Modifier.width(16.dp))
			// maxLines = 1 with Ellipsis means a message wider than the available space is cut off
			// with "…" instead of wrapping onto more lines.
			Text(
					text = message,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1,
					style = style
			)
		}
	}
}
