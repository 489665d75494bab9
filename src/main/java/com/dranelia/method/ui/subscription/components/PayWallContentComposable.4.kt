package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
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
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.payment.PayWallProgram

// Pending-payment prompt: lets the user pick whether the pending purchase completes
// the pending program (index 0) or the current one (index 1).
@Composable
fun SelectProgramToCompletePendingPayment(
    modifier: Modifier = Modifier,
    message: String,
    pendingSingleProgram: PayWallProgram,
    currentSingleProgram: PayWallProgram,
    onSelectProgramToCompletePayment: (PayWallProgram) -> Unit
) {
    // Only the index is stored, not the program, and it starts at 0, so the pending program is
    // preselected. It is held with remember, not rememberSaveable, so it returns to 0 whenever
    // this composition is recreated.
    val selectedIndex = remember { mutableIntStateOf(0) }
    Column(
        modifier = modifier
            .padding(16.dp)
            .selectableGroup(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ReusablePaymentComposable(
            iconResId = R.drawable.payment_pending,
            colorFilter = ColorFilter.tint(colorResource(R.color.new_green_primary_view)),
            title = stringResource(R.string.ask_user_confirm_to_consume_pending_purchase_title),
            message = message
        )

        Spacer(modifier = Modifier.height(16.dp))

        SingleProgramRadioGroup(
            pendingSingleProgram,
            currentSingleProgram,
            isSelected = { index -> selectedIndex.intValue == index },
            onIndexSelected = { index -> selectedIndex.intValue = index },
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.continue_text),
            style = SfProTextTypography.fontSize16LineHeight20FontWeight700.copy(
                color = colorResource(R.color.white)
            ),
            modifier = Modifier
                .clip(CircleShape)
                .background(colorResource(R.color.primary_color))
                .singleClick(
                    indication = ripple(
                        color = colorResource(R.color.click_effect)
                    ),
                ) {
                    // Any index other than 0 yields the current program. This mapping must stay in
                    // step with the indices in SingleProgramRadioGroup.
                    onSelectProgramToCompletePayment.invoke(
                        if (selectedIndex.intValue == 0)
                            pendingSingleProgram
                        else
                            currentSingleProgram
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

/**
 * Stateless pair of radio items: the caller owns the selection, and index 0 is the pending
 * program, 1 the current one.
 */
@Composable
private fun SingleProgramRadioGroup(
    pendingSingleProgram: PayWallProgram,
    currentSingleProgram: PayWallProgram,
    isSelected: (index: Int) -> Boolean,
    onIndexSelected: (index: Int) -> Unit = {}
) {
    // The literal label is shown when planName gives nothing to display.
    SingleProgramRadioItem(
        programName = pendingSingleProgram.planName.ifNullOrBlank { "The purchased program that is pending" },
        isSelected = { isSelected(0) },
        onClick = { onIndexSelected(0) }
    )
    Spacer(modifier = Modifier.height(16.dp))
    SingleProgramRadioItem(
        programName = currentSingleProgram.planName.ifNullOrBlank { "The current program" },
        isSelected = { isSelected(1) },
        onClick = { onIndexSelected(1) }
    )
}
