package com.dranelia.method.video_trimmer_compressor.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors

// Content of the error dialog: a title, a scrollable detail text and a close button.

@Composable
private fun ErrorDialogContent(
    title: String,
    isDarkTheme: Boolean,
    configuration: Configuration,
    detail: String,
    onClose: () -> Unit,
) {
    // Both palettes follow the isDarkTheme argument rather than the system setting. The color
    // scheme is used only for the Close button's error color.
    val appColors = if (isDarkTheme) darkDraneliaColors else lightDraneliaColors
    val colorScheme = if (isDarkTheme) darkColorScheme else lightColorScheme
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = appColors.primaryTextColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp,
        ),
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Caps the detail area at 60% of screen height but never below 130dp, so a long message
    // scrolls while the title and Close button stay on screen. For example, an 800dp screen gives
    // 480dp, and a 200dp screen gives 120dp, which is raised to 130dp.
    Column(modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 20.dp, max = (configuration.screenHeightDp * 0.6f).coerceAtLeast(130f).dp)
        .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = detail,
            modifier = Modifier.fillMaxWidth(),

            style = TextStyle(
                color = appColors.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp,
                lineHeight = 20.sp,
            ),
        )

    }
    Spacer(modifier = Modifier.height(24.dp))
    Box(modifier = Modifier.fillMaxWidth()) {
        // Passes the Box scope along with the scheme's error color to the button.
        DialogButton(this, "Close", isDarkTheme, colorScheme.error, onClose)
    }
}
