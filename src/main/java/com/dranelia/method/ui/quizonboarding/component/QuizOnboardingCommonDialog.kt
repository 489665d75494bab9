/*
 * Shows a modal confirmation dialog on a white rounded card with a title, a message and a
 * right-aligned row of one or two text buttons. Each button first runs its optional callback and
 * then onDismiss, so the caller's onDismiss is the one place that hides the dialog, whether the
 * user taps a button or dismisses it from outside. The negative button appears only when its label
 * has non-whitespace text.
 */
package com.dranelia.method.ui.quizonboarding.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
 * positiveText defaults to a string resource read during composition, so callers may leave it out.
 * negativeText defaults to an empty label, which hides the negative button. The default properties
 * turn off the platform default width, so the card spans the window width minus its outer padding.
 */
@Composable
fun QuizOnboardingCommonDialog(
    title: String,
    message: String,
    positiveText: String = stringResource(id = R.string.yes),
    negativeText: String = "",
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    Dialog(
        properties = properties,
        onDismissRequest = {
            onDismiss()
        },
    ) {
        // The outer padding comes before background, so it leaves a transparent margin around the
        // card. The padding after background spaces the text in from the card's edges.
        Column(
            modifier = Modifier
                .padding(dimensionResource(id = R.dimen.padding_16))
                .fillMaxWidth()
                .background(
                    Color.White,
                    shape = RoundedCornerShape(
                        size = dimensionResource(
                            id = R.dimen.radius_32
                        )
                    )
                )
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = title,
                style = AppTextStyle.size18Bold.copy(color = Color.Black)
            )

            Text(
                modifier = Modifier.padding(
                    top = dimensionResource(id = R.dimen.padding_default)
                ),
                text = message,
                style = AppTextStyle.size16.copy(color = Color.Black)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_default)),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End,
            ) {
                // An empty or whitespace-only label hides both this button and its spacer. Only
                // the positive button is then left, pinned to the end of the row.
                if (negativeText.isNotBlank()) {
                    Text(
                        modifier = Modifier.singleClick {
                            // The callback runs before onDismiss, so it can act while the dialog
                            // is still shown. With a null callback the tap only dismisses.
                            onNegativeClick?.invoke()
                            onDismiss()
                        },
                        text = negativeText,
                        style = AppTextStyle.size16Medium.copy(color = DraneliaTheme.colorScheme.primary)
                    )
                    SpacerHorizontal(width = dimensionResource(id = R.dimen.padding_30))
                }
                Text(
                    modifier = Modifier.singleClick {
                        // This follows the same order as the negative button. A null
                        // onPositiveClick makes this a plain close button.
                        onPositiveClick?.invoke()
                        onDismiss()
                    },
                    text = positiveText,
                    style = AppTextStyle.size16Medium.copy(color = DraneliaTheme.colorScheme.primary)
                )
            }
        }
    }
}
