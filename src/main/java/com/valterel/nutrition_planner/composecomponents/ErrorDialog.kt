/*
 * Shows a modal error dialog with a centred "error" title, a close icon at the title row's end,
 * and the given message below it. The close icon and the platform dismiss request both call the
 * same listener. The dialog does not hide itself, so it stays on screen until the caller stops
 * composing it. The caller usually does that by switching its own state away from an error.
 */
package com.valterel.nutrition_planner.composecomponents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog

import com.valterel.nutrition_planner.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.utils.AppDimension

@Composable
internal fun ErrorDialog(message: String, onDismissListener: () -> Unit) {
    // onDismissRequest fires on a back press or a tap outside the dialog. It only notifies, so the
    // listener must change state that removes this composable or the dialog remains.
    Dialog(onDismissRequest = onDismissListener) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        color = colorResource(R.color.nutrition_planner_color_background),
                        shape = RoundedCornerShape(AppDimension.radius12),
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box stacks the close icon over a full-width title. This keeps the title centred
            // across the whole dialog width rather than in the space left beside the icon.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.error),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppDimension.padding16),
                    style =
                        AppTextStyle.size16Bold.copy(
                            color = colorResource(R.color.colorText),
                        ),
                    textAlign = TextAlign.Center,
                )
                // As the later child aligned to CenterEnd, the icon is drawn on top of the title's
                // right edge. A tap on it closes the dialog the same way a dismiss request does.
                Icon(
                    modifier =
                        Modifier
                            .align(Alignment.CenterEnd)
                            .padding(AppDimension.padding10)
                            .singleClick {
                                onDismissListener()
                            },
                    painter = painterResource(R.drawable.ic_close),
                    tint = colorResource(R.color.nutrition_planner_color_accent),
                    contentDescription = "close",
                )
            }
            // The message has no textAlign or maxLines. It stays start-aligned, wraps freely, and
            // a long message makes the dialog taller.
            Text(
                text = message,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(AppDimension.padding16),
                style =
                    AppTextStyle.size16.copy(
                        color = colorResource(R.color.colorText),
                    ),
            )
        }
    }
}
