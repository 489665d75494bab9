package com.dranelia.method.ui.forum.components

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.model.TopicAnnotation
import com.dranelia.method.ui.forum.profile.TopicProfileFragment

// Colour and size constants for the topic replies bottom sheet, and the helpers
// that build its mention, reply and link text styles.

private const val ATTACHMENT_ITEM_SIZE = 66
private const val HEIGHT_MENTION_POPUP_ITEM = 21
private const val SIZE_MENTION_AVATAR = 18

private val color_191C1B = Color(0xFF191C1B)
private val color_FFFFFF = Color(0xFFFFFFFF)

val color_B8B8B8 = Color(0xFFB8B8B8)

internal val color_C7C7CC = Color(0xFFC7C7CC)

val lightReactionsBgColor = Color(0xFFE5E5EA)
val darkReactionsBgColor = Color(0xFF2C2C2E)

/**
 * The shadow colour runs opposite to the theme, light in dark mode and dark in light mode.
 */
private val darkShadowReactionPopUp = Color(0xFFFFFFFF)
private val lightShadowReactionPopUp = Color(0xFF2C2C2E)

private val lightLineBottomSheetColor = Color(0xFFE5E5EA)
private val darkLineBottomSheetColor = Color(0xFF545458)

private fun mentionUserSpanStyle(
    fontSize: TextUnit = 13.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    isDarkMode: Boolean,
) = SpanStyle(
    color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
    letterSpacing = (-0.41).sp,
)

/**
 * Uses the same font and -0.41 sp spacing as mention text, so plain and mention runs in one reply
 * line up.
 */
private fun getNormalReplySpanStyle(
    fontSize: TextUnit = 13.sp,
    isDarkMode: Boolean,
) = SpanStyle(
    color = if (isDarkMode) color_FFFFFF else color_191C1B,
    fontSize = fontSize,
    fontWeight = FontWeight.W400,
    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
    letterSpacing = (-0.41).sp,
)

private fun getClickableAnnotation(
    context: Context,
    userId: String,
    isDarkMode: Boolean,
): LinkAnnotation.Clickable {
    // The tag carries the user id, so each mention is a separate annotation, and a tap opens that
    // user's profile with the captured context.
    return LinkAnnotation.Clickable(
        tag = "mention_user_$userId",
        styles = TextLinkStyles(
            SpanStyle(
                color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
            )
        ),
        linkInteractionListener = {
            TopicProfileFragment.open(context, userId)
        }
    )
}

/**
 * Every link shares the one URL tag; the target comes from the uri captured here, not from the
 * tag.
 */
private fun getClickUrlStyle(
    uri: String,
    uriHandler: UriHandler,
    isDarkMode: Boolean,
) = LinkAnnotation.Clickable(
    tag = TopicAnnotation.URL.value,
    styles = TextLinkStyles(
        SpanStyle(
            color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
        ),
    ),
    linkInteractionListener = {
        try {
            // Links written without a scheme get https added
            if (uri.startsWith("www.")) {
                uriHandler.openUri("https://$uri")
            } else {
                uriHandler.openUri(uri)
            }
        } catch (e: Exception) {
            // A URI no app can open makes openUri throw, so the error is only logged and a tap on
            // a bad link never crashes the sheet.
            e.printDebugStackTrace()
        }
    },
)
