package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

/**
 * isSelected is read at each use, so the radio button and the label color always reflect the same
 * state.
 */
@Composable
private fun SingleProgramRadioItem(
    text: String,
    isSelected: () -> Boolean,
    onClick: () -> Unit,
) {
    // The whole row and the radio button both call onClick, so a tap anywhere on the line selects
    // the item.
    Row(
        Modifier
            .fillMaxWidth()
            .singleClick {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both states use one color, so selection shows only as the filled dot and the label color
        // below.
        RadioButton(
            selected = isSelected(),
            onClick = { onClick() },
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(R.color.new_green_primary_view),
                unselectedColor = colorResource(R.color.new_green_primary_view)
            ),
            interactionSource = remember { MutableInteractionSource() }
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = text, style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = if (isSelected()) {
                    colorResource(R.color.new_green_primary_view)
                } else colorResource(R.color.primary_title_text_color)
            )
        )
    }
}

@Composable
fun NotifyCompletePendingProgramPurchase(
    modifier: Modifier = Modifier,
    message: String,
    onConfirmConsumeProgram: () -> Unit,
) {
    Column(
        modifier = modifier
            .padding(16.dp).selectableGroup(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The arguments are positional: icon, icon tint, title, then the caller's message.
        ReusablePaymentComposable(
            R.drawable.payment_pending,
            ColorFilter.tint(colorResource(R.color.new_green_primary_view)),
            stringResource(R.string.ask_user_confirm_to_consume_pending_purchase_title),
            message
        )
        Spacer(Modifier.height(16.dp))
        // Clip comes before background and click so the fill and ripple stay inside the circle,
        // and the click comes before the padding so the padded area is also tappable.
        Text(
            modifier = Modifier
                .clip(CircleShape)
                .background(color = colorResource(R.color.primary_color))
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect))
                ) {
                    onConfirmConsumeProgram()
                }
                .padding(
                    horizontal = 12.dp,
                    vertical = 8.dp
                ),
            text = stringResource(R.string.continue_text),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            )
        )
    }
}
