package com.dranelia.method.ui.forum.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme

// Renders reply content with clickable user mentions and links; replied content is shown in italics.
@Composable
private fun ReplyAnnotatedContent(
    modifier: Modifier,
    content: AnnotatedString,
    isRepliedContent: Boolean = false,
    isDarkMode: Boolean
) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val normalSpanStyle = getNormalReplySpanStyle(isDarkMode = isDarkMode)
    val mentionSpanStyle = mentionUserSpanStyle(13.sp, FontWeight.SemiBold, isDarkMode)
    // Keyed on context and theme, so the same lambda instance is kept across recompositions and
    // rebuilt only when either of them changes.
    val onClickMentionUser: (String) -> LinkAnnotation.Clickable = remember(context, isDarkMode) {
        { userId ->
            getClickableAnnotation(
                context,
                userId,
                isDarkMode
            )
        }
    }
    // Rebuilt only when the URI handler or theme changes, matching the mention handler above.
    val onClickUrl: (String) -> LinkAnnotation.Clickable = remember(uriHandler, isDarkMode) {
        { uri ->
            getClickUrlStyle(
                uri,
                uriHandler,
                isDarkMode
            )
        }
    }
    // The delegate reads the State's current value, so this composable recomposes whenever the
    // remembered string is updated.
    val annotatedString by content.rememberTopicOrReplyContentString(
        normalSpanStyle = normalSpanStyle,
        mentionSpanStyle = mentionSpanStyle,
        onClickMentionUser = onClickMentionUser,
        onClickUrl = onClickUrl
    )
    val fontStyle = if (isRepliedContent) FontStyle.Italic else FontStyle.Normal
    Text(
        text = annotatedString,
        modifier = modifier,
        style = TextStyle(fontStyle = fontStyle)
    )
}

// Draws a thin vertical bar in the theme's primary color along the left edge.
private fun Modifier.drawVerticalTickForRepliedContent(isDarkMode: Boolean): Modifier {
    return drawBehind {
        // The rect starts at the top-left and keeps the full height. The 2.dp width is converted
        // per density, so 6px at density 3.
        drawRect(
            color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary,
            size = size.copy(width = 2.dp.toPx())
        )
    }
}
