/*
 * Draws the top bar of the video trimming screen: a back arrow on the left, a centred title, and
 * information and trim icons on the right. Each child sits in one Box and is aligned on its own.
 * The isDarkMode flag chooses between the dark and light palettes. The isReadyToTrim flag switches
 * the two right-hand icons between enabled and deselected, for both click handling and tint. The
 * three callbacks default to no-ops, so the bar can be shown without wiring any of them.
 */
package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.video_trimmer_compressor.R

@Composable
fun TrimVideoTopBar(
    modifier: Modifier = Modifier,
    title: String,
    isReadyToTrim: Boolean = false,
    isDarkMode: Boolean,
    onBackClick: () -> Unit = {},
    onInformationClick: () -> Unit = {},
    onTrimVideoClick: () -> Unit = {},
) {
    // Children overlap in this Box, and each one sets its own align, so the TopStart default only
    // places children that have no align.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier order matters: the outer 12dp padding sits outside the 28dp circle that takes
        // clicks, and the inner 4dp padding shrinks the glyph to 20dp. The back action is never
        // gated by isReadyToTrim.
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .size(28.dp)
                .clip(CircleShape)
                .singleClick(onClick = onBackClick)
                .padding(4.dp),
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = "back button",
            tint = if (isDarkMode) {
                darkColorScheme.primary
            } else {
                lightColorScheme.primary
            },
        )
        // The 36dp padding is equal on both sides, so the title stays centred on the whole bar
        // while wrapping within the full width minus 72dp.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 36.dp),
            text = title,
            style = TextStyle(
                color = if (isDarkMode) {
                    darkDraneliaColors.primaryTextColor
                } else {
                    lightDraneliaColors.primaryTextColor
                },
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            ),
        )
        // The end offset of 56dp is the trim icon's 12dp margin plus its 28dp size plus a 16dp
        // gap, which places this icon just left of the trim icon.
        Image(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 56.dp)
                .size(28.dp)
                .clip(CircleShape)
                .singleClick(
                    onClick = onInformationClick,
                    enabled = isReadyToTrim
                )
                .padding(4.dp),
            painter = painterResource(id = R.drawable.ic_information),
            contentDescription = "trim video button",
            colorFilter = ColorFilter.tint(
                if (isReadyToTrim) {
                    // The tint follows both flags; for example, isReadyToTrim=false with
                    // isDarkMode=true gives darkDraneliaColors.deselected, matching the disabled
                    // click state set above.
                    if (isDarkMode) {
                        darkColorScheme.primary
                    } else {
                        lightColorScheme.primary
                    }
                } else {
                    if (isDarkMode) {
                        darkDraneliaColors.deselected
                    } else {
                        lightDraneliaColors.deselected
                    }
                }
            )
        )
        // This icon mirrors the back arrow with a 12dp margin at the end, but unlike the other two
        // it is not clipped to a circle before singleClick.
        Image(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 12.dp)
                .size(28.dp)
                .singleClick(
                    onClick = onTrimVideoClick,
                    enabled = isReadyToTrim
                )
                .padding(4.dp),
            painter = painterResource(id = R.drawable.ic_trim),
            contentDescription = "trim video button",
            colorFilter = ColorFilter.tint(
                if (isReadyToTrim) {
                    if (isDarkMode) {
                        darkColorScheme.primary
                    } else {
                        lightColorScheme.primary
                    }
                } else {
                    if (isDarkMode) {
                        darkDraneliaColors.deselected
                    } else {
                        lightDraneliaColors.deselected
                    }
                }
            )
        )
    }
}
