/*
 * Holds one reusable composable lambda that draws a full-width "back" label styled as an outlined
 * pill. The lambda has a BoxScope receiver, so it can only be placed inside a Box. It reads the
 * string resource, the surface colour and the theme's primary colour at composition time, so it
 * follows the current theme and dark mode.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension

internal object ComposableSingletonsCheckEmailFragmentV2Kt {
    /**
     * The same radius30 rounded shape is passed to clip, background and border, so the fill, the
     * clipped content and the 1dp primary-coloured outline share one outline. The vertical padding
     * comes after the border, so the 16dp sits inside the outline and sets the pill's height
     * around the text.
     */
    val backButton: @Composable (BoxScope.() -> Unit) = {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppDimension.radius30))
                .background(
                    color = colorResource(R.color.light_ffffff_dark_3a3a3c),
                    shape = RoundedCornerShape(AppDimension.radius30)
                )
                .border(
                    width = 1.dp,
                    color = DraneliaTheme.colorScheme.primary,
                    shape = RoundedCornerShape(AppDimension.radius30)
                )
                .padding(vertical = AppDimension.padding16),
            text = stringResource(R.string.back),
            textAlign = TextAlign.Center,
            color = DraneliaTheme.colorScheme.primary,
            style = SfProTextTypography.fontSize17LineHeight22FontWeight600
        )
    }
}
