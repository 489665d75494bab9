package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.profile.components.AvatarOrShortName

/*
 * Author header: avatar (or short name), author name and date/time.
 */

@Composable
fun TopicAuthorComposable(
    modifier: Modifier = Modifier,
    authorId: String = "",
    authorAvatarUrl: String = "",
    authorAvatarShortName: String = "",
    shortNameFontSize: TextUnit = 14.sp,
    avatarSize: Dp = 34.dp,
    authorName: String = "",
    nameFontSize: TextUnit = 13.sp,
    dateTime: String,
    dateTimeFontSize: TextUnit = 11.sp,
    enabled: Boolean,
    isDarkMode: Boolean,
    onAvatarClicked: (creatorId: String) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar is clipped to a circle and sized here, and the short-name fallback below
        // repeats the same size, clip and click. That way both variants give the same circular tap
        // target.
        AvatarOrShortName(
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .singleClick(enabled = enabled) {
                    // authorId is passed on unchanged, so with the default the callback receives
                    // an empty id. When enabled is false, taps do nothing.
                    onAvatarClicked.invoke(authorId)
                },
            avatarUrl = authorAvatarUrl,
            avatarSize = avatarSize,
            shortName = authorAvatarShortName,
            shortNameImpl = {
                Box(
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                        .background(Color.Black)
                        .singleClick(enabled = enabled) {
                            onAvatarClicked.invoke(authorId)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The short name is always white on black, whatever isDarkMode is.
                    Text(
                        text = authorAvatarShortName,
                        style = TextStyle(
                            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                            fontWeight = FontWeight.Bold,
                            fontSize = shortNameFontSize,
                            color = Color.White
                        )
                    )
                }
            },
            isDarkMode = isDarkMode
        )
        // fillMaxWidth inside the Row takes the width left after the avatar, and the start padding
        // keeps an 8dp gap from it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // One line with an ellipsis, so a long name cannot push the date down. The date text
            // has no line limit and may wrap.
            Text(
                text = authorName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = nameFontSize,
                    color = if (isDarkMode) {
                        // The name colour follows the theme, unlike the date, which uses a fixed
                        // gray.
                        darkDraneliaColors.primaryTextColor
                    } else {
                        lightDraneliaColors.primaryTextColor
                    }
                )
            )

            Text(
                text = dateTime,
                style = TextStyle(
                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                    fontWeight = FontWeight.Medium,
                    fontSize = dateTimeFontSize,
                    color = color_B8B8B8
                )
            )
        }
    }
}

/**
 * The same gray is used in light and dark mode.
 */
private val color_B8B8B8 = Color(0xFFB8B8B8)
