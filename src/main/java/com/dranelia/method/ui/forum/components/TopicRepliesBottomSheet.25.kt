package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors

// Draws the preview of the replied message shown above the reply input field,
// with its author, its content and a button that removes the quote.
@Composable
private fun RepliedContentOfSendReplyField(
    modifier: Modifier = Modifier,
    repliedAuthor: String,
    repliedContent: AnnotatedString,
    isDarkMode: Boolean,
    onRemoveRepliedContentClicked: () -> Unit,
) {
    // The preview shows only while both the author and the content are non-blank, so clearing
    // either one animates it out. It slides in and out by half its own height over 250 ms (a 60 px
    // tall preview starts 30 px below its resting place). The enter fade keeps its default timing
    // rather than the 250 ms tween.
    AnimatedVisibility(
        visible = repliedAuthor.isNotBlank() && repliedContent.isNotBlank(),
        enter = fadeIn(initialAlpha = 0f) + slideInVertically(animationSpec = tween(250), initialOffsetY = { it / 2 }),
        exit = fadeOut(animationSpec = tween(250), targetAlpha = 0f) + slideOutVertically(animationSpec = tween(250), targetOffsetY = { it / 2 }),
        label = "transform_replied_content_of_send_reply_text_field",
    ) {
        // The caller's modifier applies only inside the animated content, so it has no effect
        // while the preview is hidden. The close icon is drawn over the column at the top end
        // rather than beside it. The padding order in the column matters: the tick is drawn after
        // the outer 29 dp inset and before the inner 7 dp one, so it sits 7 dp left of the text.
        Box(modifier = modifier) {
            // Content
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 29.dp, top = 10.dp, end = 8.dp)
                    .drawVerticalTickForRepliedContent(isDarkMode)
                    .padding(start = 7.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Author
                Text(
                    text = repliedAuthor,
                    style = TextStyle(
                        color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // The author stays on one line and the content is capped at two lines, both
                // ellipsized, so the preview's height stays bounded for long quotes.
                Spacer(modifier = Modifier.height(9.dp))

                // Content
                Text(
                    text = repliedContent,
                    style = TextStyle(
                        color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Italic,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = (-0.41).sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // Close button
            Icon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 4.dp, end = 4.dp)
                    .size(26.dp)
                    .clip(CircleShape)
                    .singleClick { onRemoveRepliedContentClicked() },
                painter = painterResource(R.drawable.ic_close_round_28),
                contentDescription = stringResource(R.string.close),
                tint = if (isDarkMode) darkColorScheme.onBackground else lightColorScheme.onBackground,
            )
        }
    }
}
