/*
 * Draws the intro screen's full-width call-to-action: a centered, rounded, colored label inside
 * ClickableScaleBox, which receives the caller's modifier and click handler. A private preview
 * renders it with sample colors.
 */
package com.dranelia.method.ui.intro.component

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppColor
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.intro.helper.IntroConstant

@Composable
fun IntroButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    textColor: Color,
    @StringRes labelRes: Int,
    onClick: () -> Unit,
) {
    // The caller's modifier goes to the scaling box, while the label inside always fills that
    // box's width.
    ClickableScaleBox(
        modifier = modifier,
        0.8f,
        onClick = { onClick() },
    ) {
        // Background is drawn before padding, so the colored pill spans the label plus its
        // vertical padding. Clipping to the same radius keeps the content inside the rounded
        // corners.
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(shape = RoundedCornerShape(AppDimension.radius30))
                    .background(
                        color = backgroundColor,
                        shape = RoundedCornerShape(AppDimension.radius30),
                    )
                    .padding(vertical = IntroConstant.buttonPaddingDefault),
            text = stringResource(labelRes),
            color = textColor,
            textAlign = TextAlign.Center,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
        )
    }
}

/**
 * Sample rendering with fixed colors and the lets_go label; its click does nothing.
 */
@Composable
private fun Preview() {
    IntroButton(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = AppColor.color_2CE0BA,
        textColor = AppColor.color_1C1C1E,
        labelRes = R.string.lets_go,
    ) { }
}
