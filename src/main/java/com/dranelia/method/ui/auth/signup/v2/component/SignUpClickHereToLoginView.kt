/*
 * Renders a sign-up prompt that reads as one sentence but in which only the trailing "click here
 * to login" text can be tapped. Both parts are built into a single annotated string in different
 * styles, and only the second part is tagged. A tap gives a character offset, which is checked
 * against that tag. Only a tap on the tagged part is routed through the SingleClickWrapper before
 * it reaches onClick.
 */
package com.dranelia.method.ui.auth.signup.v2.component

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.withStyle
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.commoncompose.SingleClickWrapper

/**
 * Used both when pushing the annotation and when looking it up at the tapped offset, so the two
 * must stay the same value.
 */
private const val TAG_CLICK_TO_LOGIN = "TAG_CLICK_TO_LOGIN"

@Composable
fun SignUpClickHereToLoginView(modifier: Modifier, onClick: () -> Unit) {
    val text = buildAnnotatedString {
        withStyle(
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400.copy(
                color = colorResource(id = R.color.light_191c1b_dark_ffffff)
            ).toSpanStyle()
        ) {
            append(stringResource(id = R.string.already_have_an_account))
            // The space sits inside the first style span, so there is a gap before the highlighted
            // text without adding an unstyled character.
            append(" ")
        }
        // Only the "click here" part carries the annotation that triggers the login action
        pushStringAnnotation(tag = TAG_CLICK_TO_LOGIN, annotation = "")
        withStyle(
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400.copy(
                color = DraneliaTheme.colorScheme.primary,
                fontStyle = FontStyle.Italic
            ).toSpanStyle()
        ) {
            append(stringResource(id = R.string.click_here_to_login))
        }
        // Closes the annotation range right after the click-here text, so that exact span is what
        // the offset lookup matches.
        pop()
    }

    SingleClickWrapper { singleClick ->
        val onTextClick: (Int) -> Unit = remember(text, singleClick, onClick) {
            { offset ->
                text.getStringAnnotations(TAG_CLICK_TO_LOGIN, offset, offset).firstOrNull()?.let {
                    singleClick.processEvent { onClick() }
                }
            }
        }

        ClickableText(
            text = text,
            modifier = modifier,
            onClick = onTextClick
        )
    }
}
