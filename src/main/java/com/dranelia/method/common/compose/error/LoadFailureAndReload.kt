/*
 * Draws a centered, vertical load-failure notice made of an optional icon, title and message and
 * an optional reload button, with the default text, colors and typography taken from app
 * resources. Each part appears only when its input is present, and each spacer is tied to the part
 * above it so a hidden part leaves no gap. The two previews render it full-width on white and on
 * black backgrounds with a do-nothing reload handler so that the button shows.
 */
package com.dranelia.method.common.compose.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.common.compose.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography

/**
 * 読み込みエラー
 * what
 *   - 読み込みエラーを周知し、再読み込み実行をユーザに促す
 */
@Composable
fun LoadFailureAndReload(
    modifier: Modifier = Modifier,
    iconSize: Dp = 32.dp,
    @DrawableRes iconResId: Int? = R.drawable.baseline_error_outline_24,
    iconTint: Color = colorResource(R.color.error_icon_color),
    title: String? = stringResource(R.string.error_load_failed_title),
    titleStyle: TextStyle = AppTypography.fontSize18LineHeight24FontWeight600.copy(
        color = colorResource(R.color.error_load_failed_title),
    ),
    errorMessage: String? = stringResource(R.string.error_load_failed_message),
    messageStyle: TextStyle = AppTypography.fontSize15LineHeight22FontWeight500.copy(
        color = colorResource(R.color.error_load_failed_message),
        letterSpacing = (-0.4).sp,
    ),
    maxLines: Int = 5,
    retryBtnLabel: String = stringResource(R.string.error_load_failed_reload_button),
    retryBtnLabelStyle: TextStyle = AppTypography.fontSize18LineHeight24FontWeight600.copy(
        color = colorResource(R.color.error_load_failed_reload_button_text),
    ),
    retryBtnBgColor: Color = colorResource(R.color.error_load_failed_reload_button_bg),
    onReload: (() -> Unit)? = null,
) {
    // The caller's modifier is used unchanged, so Arrangement.Center only matters when that
    // modifier gives the column more height than its content; with every part shown, the fixed
    // gaps add up to 8+24+8+36+8 = 84dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 8dp spacer and the one at the bottom are always drawn, so even with every optional
        // input null or blank the column is 16dp tall.
        Spacer(modifier = Modifier.height(8.dp))

        // A null iconResId drops both the icon and its 24dp gap.
        if (iconResId != null) {
            Icon(
                painter = painterResource(iconResId),
                modifier = Modifier.size(iconSize),
                contentDescription = "Reload Icon",
                tint = iconTint,
            )

            Spacer(modifier = Modifier.height(24.dp))
        }

        // An empty or whitespace-only title is treated like null, so neither the text nor its 8dp
        // gap is drawn.
        if (!title.isNullOrBlank()) {
            Text(
                text = title,
                style = titleStyle,
            )

            Spacer(modifier = Modifier.height(8.dp))
        }

        // The message has no trailing spacer; the 36dp gap before the button belongs to the
        // button. Long text is cut to maxLines lines with an ellipsis.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                style = messageStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
            )
        }

        // The button and its spacer appear only when onReload is given, so null makes this a
        // display-only message.
        if (onReload != null) {
            Spacer(modifier = Modifier.height(36.dp))

            // The click modifier comes before padding, so the background and the clickable area
            // both cover the 16dp horizontal and 8dp vertical padding around the label.
            Text(
                text = retryBtnLabel,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(retryBtnBgColor, RoundedCornerShape(16.dp))
                    .singleClick {
                        // onReload is a parameter, so the null check above still holds inside this
                        // lambda and it can be called directly.
                        onReload()
                    }.padding(horizontal = 16.dp, vertical = 8.dp),
                style = retryBtnLabelStyle,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}

@Preview(
    locale = "ja",
    device = Devices.PIXEL_9_PRO,
)
@Composable
private fun LightMode() {
    LoadFailureAndReload(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        onReload = {},
    )
}

@Preview(
    locale = "ja",
    device = Devices.PIXEL_9_PRO,
)
/**
 * This preview sets no uiMode, so it differs from LightMode only in its black background; resource
 * colors resolve the same way.
 */
@Composable
private fun DarkMode() {
    LoadFailureAndReload(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Black)
            .padding(16.dp),
        onReload = {},
    )
}
