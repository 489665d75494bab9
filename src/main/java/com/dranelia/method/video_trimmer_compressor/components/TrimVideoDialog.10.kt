package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.image.animateSelectBorderAndBg
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors

// Selectable option row: a round checker followed by the option text; the whole row is clickable.
@Composable
private fun OptionLine(message: String, isDarkMode: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // singleClick comes before padding, so the tappable area also covers the 16dp horizontal
    // padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick(onClick = { onClick() })
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clip comes before the animated border and background so they draw inside the 16dp
        // circle. The checker gets the same onClick as the row, so tapping either one has the same
        // effect.
        AnimatedChecker(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .animateSelectBorderAndBg(isSelected, isDarkMode),
            selected = isSelected,
            onClick = { onClick() }
        )

        Spacer(Modifier.width(16.dp))

        // The text color follows the isDarkMode argument and picks from the dark or light palette,
        // rather than reading the system theme.
        Text(
            text = message,
            style = TextStyle(
                color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp,
                lineHeight = 20.sp
            ),
        )
    }
}
