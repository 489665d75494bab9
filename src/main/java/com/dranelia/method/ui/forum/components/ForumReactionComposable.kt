/*
 * Draws the visuals for forum reactions in Compose, driven entirely by TopicReactionEnum: each
 * entry's drawable id, name and numeric id decide what is shown. TopicReactionIcon draws one
 * reaction's image. ReactionText styles a label with a solid color or a top-to-bottom gradient for
 * the given reaction. ReactionPost lays out a pill-shaped picker of every reaction that has an
 * image and passes the tapped reaction's emotionId to the caller. The color constants at the top
 * are shared by these functions, and dark mode is passed in as a flag rather than read from the
 * theme.
 */
package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.ui.forum.model.TopicReactionEnum

/**
 * The text and background pairs are picked by the isDarkMode flag; only the NONE text and the
 * picker background change with the mode.
 */
private val text_like_color_light = Color(0xff191c1b)
private val text_like_color_dark = Color(0xffffffff)
private val background_color_light = Color(0xffe5e5ea)
private val background_color_dark = Color(0xff2c2c2e)

/**
 * WOW and HAHA currently use identical gradient endpoints, so their labels look the same.
 */
private val icon_wow_color_top = Color(0xffffb800)
private val icon_wow_color_bottom = Color(0xffce9503)

private val icon_haha_color_top = Color(0xffffb800)
private val icon_haha_color_bottom = Color(0xffce9503)

private val icon_heart_color = Color(0xffdc3f45)

private val icon_fire_color_top = Color(0xfffffb97)
private val icon_fire_color_bottom = Color(0xfff90000)


@Composable
fun TopicReactionIcon(
    modifier : Modifier = Modifier,
    reaction : TopicReactionEnum
) {
    // Zero is never a valid Android resource id and painterResource cannot load it, so reactions
    // without an image draw nothing here and take no space.
    if (reaction.emotionResId == 0) {
        // do nothing. means we don't have resource id. this is valid case.
    } else {
        Image(
            painter = painterResource(reaction.emotionResId),
            contentDescription = reaction.emotionName,
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun ReactionText(
    modifier : Modifier = Modifier,
    text : String,
    reaction : TopicReactionEnum,
    style : TextStyle,
    isDarkMode : Boolean
) {

    // A when used as an expression must cover every case, so adding an enum entry will not compile
    // until it gets a style here.
    val textStyleParams = when (reaction) {

        TopicReactionEnum.NONE -> {
            style.copy(
                color =
                if (isDarkMode) {
                    text_like_color_dark
                } else {
                    text_like_color_light
                }
            )
        }

        TopicReactionEnum.HEART -> {
            style.copy(
                color =
                icon_heart_color
            )
        }

        // Setting brush in the copied style paints the glyphs with a gradient from the top color
        // to the bottom color over the text's height.
        TopicReactionEnum.HAHA -> {
            style.copy(
                brush = Brush.verticalGradient(
                    colors =
                    listOf(
                        icon_haha_color_top,
                        icon_haha_color_bottom
                    )
                )
            )
        }

        TopicReactionEnum.WOW -> {
            style.copy(
                brush = Brush.verticalGradient(
                    colors =
                    listOf(
                        icon_wow_color_top,
                        icon_wow_color_bottom
                    )
                )
            )
        }

        TopicReactionEnum.FIRE -> {
            style.copy(
                brush = Brush.verticalGradient(
                    colors =
                    listOf(
                        icon_fire_color_top,
                        icon_fire_color_bottom
                    )
                )
            )
        }
    }

    Text(
        text = text,
        modifier = modifier,
        style =  textStyleParams
    )
}

@Composable
fun ReactionPost(
    isDarkMode : Boolean,
    onReactionClicked : (Int) -> Unit
) {
    // With 192dp width and 10dp padding on each side, 172dp is left for icons. For example, four
    // 30dp icons use 120dp, and SpaceBetween splits the remaining 52dp into three gaps of about
    // 17.3dp.
    Row(
        modifier =
            Modifier
                .width(192.dp)
                .clip(RoundedCornerShape(31.dp))
                .background(
                    if (isDarkMode) {
                        background_color_dark
                    } else {
                        background_color_light
                    }
                )
                .padding(
                    horizontal = 10.dp,
                    vertical = 4.dp
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icons appear in enum declaration order, and entries whose resource id is 0 are skipped,
        // such as NONE if it has no image.
        TopicReactionEnum.values().forEach { tre ->
            if (tre.emotionResId == 0) {
                // do nothing. means we don't have resource id. this is valid case.
            } else {
                Image(
                    painter = painterResource(tre.emotionResId),
                    contentDescription = "ic_${tre.emotionName}",
                    modifier =
                        Modifier
                            .size(30.dp)
                            .clickable {
                                // The callback receives the reaction's emotionId, not its ordinal
                                // or the enum itself, so callers must map it back.
                                onReactionClicked(tre.emotionId)
                            }
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview1() {
    // Renders the picker in light mode with a click handler that does nothing.
    ReactionPost(
        isDarkMode = false,
        onReactionClicked = { }
    )
}
