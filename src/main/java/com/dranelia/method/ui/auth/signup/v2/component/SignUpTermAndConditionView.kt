/*
 * Shows a row with a checkbox and a styled sentence whose terms part can be tapped. The checkbox
 * takes its state from uiData.isAcceptTerms and sends changes to the caller through onAcceptTerms,
 * so the caller owns that state. A tap on the text is matched to a string annotation at the tapped
 * offset, and onViewTerms runs only through the single-click wrapper.
 */
package com.dranelia.method.ui.auth.signup.v2.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.auth.signup.v2.uimodel.SignUpUiModel
import com.dranelia.method.ui.commoncompose.SingleClickWrapper

/**
 * The same tag is used to push the annotation and to look it up on click, so the two must match.
 */
private const val TAG_VIEW_TERMS = "TAG_VIEW_TERMS"

/**
 * The checkbox does not change on its own; it stays as drawn until the caller updates uiData after
 * onAcceptTerms.
 */
@Composable
fun SignUpTermAndConditionView(
    modifier: Modifier,
    uiData: SignUpUiModel,
    onAcceptTerms: (Boolean) -> Unit,
    onViewTerms: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(
            checked = uiData.isAcceptTerms,
            onCheckedChange = { onAcceptTerms(it) },
            colors = CheckboxDefaults.colors(
                checkedColor = DraneliaTheme.colorScheme.primary,
            ),
        )

        // The space goes inside the first span, so the gap before the terms uses the lead-in
        // style.
        val annotatedString = buildAnnotatedString {
            withStyle(
                SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                    color = colorResource(R.color.light_191c1b_dark_ffffff),
                ).toSpanStyle(),
            ) {
                append(stringResource(R.string.i_accept_the))
                append(" ")
            }

            // The annotation value is empty, so only the tag matters. It covers only the terms
            // text up to pop(). For example, with a 12-character lead-in plus the space, only
            // offsets from 13 onward match.
            pushStringAnnotation(TAG_VIEW_TERMS, "")
            withStyle(
                SfProTextTypography.fontSize15LineHeight22FontWeight400.copy(
                    color = DraneliaTheme.colorScheme.primary,
                ).toSpanStyle(),
            ) {
                append(stringResource(R.string.terms_amp_conditions))
            }
            pop()
        }
        SingleClickWrapper { singleClick ->
            ClickableText(
                text = annotatedString,
                modifier = Modifier.fillMaxWidth(),
                onClick = { offset ->
                    // Only clicks on the annotated terms part open the terms
                    annotatedString.getStringAnnotations(TAG_VIEW_TERMS, offset, offset).firstOrNull()
                        ?.let {
                            // onViewTerms is routed through singleClick.processEvent rather than
                            // called directly.
                            singleClick.processEvent {
                                onViewTerms()
                            }
                        }
                },
            )
        }
    }
}
