package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.shimmer.appShimmer
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.ui.forum.model.SendingNewReplyUiData
import kotlin.math.roundToInt

@Composable
internal fun TopicSendingReplyItem(
    modifier: Modifier = Modifier,
    sendReplyData: SendingNewReplyUiData,
    isDarkMode: Boolean,
) {
    // This width is in pixels; the count below divides it by density to work in dp.
    val maxWidth = LocalWindowInfo.current.containerSize.width
    val density = LocalDensity.current
    Column(
        modifier = modifier,
    ) {
        // The action menu is off and its lambda does nothing, so a reply still being sent offers
        // no actions.
        TopicAuthorComposable(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            authorId = "",
            showActionMenu = false,
            isDarkMode = isDarkMode,
            authorAvatar = sendReplyData.authorAvatar,
            authorShortName = sendReplyData.authorShortName,
            authorName = sendReplyData.authorName,
            creationTime = sendReplyData.dateTime,
            actionMenu = {},
        )
        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
        // A blank quote drops the quote block and both of its spacers, so plain replies get only
        // the 4dp gap above.
        if (sendReplyData.repliedContent.isNotBlank()) {
            Spacer(
                modifier = Modifier
                    .height(4.dp),
            )
            // Modifier order matters: the tick is drawn inside the 16dp-padded bounds, and the 5dp
            // start padding added after it keeps the quoted text clear of the tick.
            ReplyAnnotatedContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .drawVerticalTickForRepliedContent(isDarkMode)
                    .padding(start = 5.dp),
                content = sendReplyData.repliedContent,
                isRepliedContent = true,
                isDarkMode = isDarkMode,
            )
            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )
        }

        ReplyAnnotatedContent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = sendReplyData.commentContent,
            isRepliedContent = false,
            isDarkMode = isDarkMode,
        )

        // With zero attachments, neither the row nor its spacer is emitted.
        if (sendReplyData.numberOfAttachmentItems > 0) {
            Spacer(
                modifier = Modifier
                    .height(8.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Placeholders are 150dp wide plus an 8dp gap; show only as many as fit in the window width.
                val numberOfAttachmentItemsToShow =
                    minOf(
                        ((maxWidth / density.density - 24 - (if (sendReplyData.isReplied) 29 else 0)).roundToInt()) / 158,
                        sendReplyData.numberOfAttachmentItems,
                    )
                // Integer division floors, so a window narrower than one slot gives zero or a
                // negative count, and the range is then empty, so no placeholder is drawn.
                for (index in 0 until numberOfAttachmentItemsToShow) {
                    Spacer(
                        modifier = Modifier
                            .size(150.dp)
                            .appShimmer(
                                shape = RoundedCornerShape(8.dp),
                            ),
                    )
                    // The gap follows every placeholder, including the last, so each one takes
                    // exactly 158dp, matching the divisor above.
                    Spacer(
                        modifier = Modifier
                            .width(8.dp),
                    )
                }
            }
        }

        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = sendReplyData.noteText,
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).descriptionTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 15.sp,
            ),
        )
        Spacer(
            modifier = Modifier
                .height(4.dp),
        )
    }
}
