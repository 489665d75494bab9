/*
 * Shows a modal dialog with a title, a message and a right-aligned row of one or two text buttons.
 * The positive button is always present, while the negative one needs a non-blank label. Clicking
 * either button runs its optional callback first and then onDismiss, which is also the dialog's
 * dismiss request handler, so onDismiss is called for button clicks and dismiss requests alike.
 */
package com.dranelia.method.ui.commoncompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerHorizontal
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * The default properties turn off the platform default width, so the card spans the window minus
 * the outer padding; a caller passing its own DialogProperties loses this unless it sets the flag
 * too.
 */
@Composable
fun CommonDialog(
    title: String,
    message: String,
    positiveText: String = stringResource(R.string.yes),
    negativeText: String = "",
    properties: DialogProperties = DialogProperties(
        usePlatformDefaultWidth = false,
    ),
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    onDismiss: (() -> Unit)
) {
    // When the properties allow a back press or outside tap to dismiss, that path reaches only
    // onDismiss, and neither click callback runs.
    Dialog(
        onDismissRequest = onDismiss,
        properties = properties
    ) {
        // Modifier order matters here: the first padding sits outside the white rounded background
        // as a margin, and the last one insets the text inside it, so swapping them changes the
        // card's visible size.
        Column(
            modifier = Modifier
                .padding(dimensionResource(R.dimen.padding_16))
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.radius_32))
                )
                .padding(dimensionResource(R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = AppTextStyle.size18Bold.copy(color = Color.Black)
            )
            Text(
                text = message,
                modifier = Modifier
                    .padding(top = dimensionResource(R.dimen.padding_default)),
                style = AppTextStyle.size16.copy(color = Color.Black)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(R.dimen.padding_default)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The negative button is only shown when a label is given
                if (negativeText.isNotBlank()) {
                    // Keyed on both lambdas so the wrapper is rebuilt when the caller passes new
                    // ones; without the keys a stale captured callback would keep running.
                    val onNegativeClickAction = remember(key1 = onNegativeClick, key2 = onDismiss) {
                        {
                            onNegativeClick?.invoke()
                            onDismiss()
                        }
                    }
                    Text(
                        text = negativeText,
                        modifier = Modifier.singleClick { onNegativeClickAction() },
                        style = AppTextStyle.size16Medium.copy(color = DraneliaTheme.colorScheme.primary)
                    )
                    // The gap is emitted only with the negative button, so a lone positive button
                    // sits flush at the row's end.
                    SpacerHorizontal(width = dimensionResource(R.dimen.padding_30))
                }
                // With onPositiveClick left null, the positive button only dismisses; its label
                // defaults to the yes string resource.
                val onPositiveClickAction = remember(key1 = onPositiveClick, key2 = onDismiss) {
                    {
                        onPositiveClick?.invoke()
                        onDismiss()
                    }
                }
                Text(
                    text = positiveText,
                    modifier = Modifier.singleClick { onPositiveClickAction() },
                    style = AppTextStyle.size16Medium.copy(color = DraneliaTheme.colorScheme.primary)
                )
            }
        }
    }
}
