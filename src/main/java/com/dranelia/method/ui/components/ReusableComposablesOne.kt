/*
 * Provides two reusable Compose elements: a fixed-size testimonial card and a collapsible text
 * block. The card stacks a remote photo, an overlay image, and a bottom-aligned title and
 * description, and the whole column reports clicks. The collapsible text works in two passes. It
 * first lays out the whole text under a line limit; when layout reports overflow, it stores where
 * the last visible line ends. It then recomposes with the text cut short plus a "more" suffix, and
 * enables a click that switches to the full text with a "less" suffix. A private helper appends
 * those suffix pieces, each with its own optional span style.
 */
package com.dranelia.method.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@Composable
fun CarouselItemViewTestimonial(
    title: String,
    description: String,
    photoUrl: String,
    itemClicked: () -> Unit = {},
) {
    // Density converts the dp figures below into pixel sizes for the image request; for example,
    // at density 2.0 it asks for a 630 by 684 pixel decode.
    val density = LocalDensity.current

    // Click handling sits on the outer column, so the whole card responds, routed through the
    // project's single-click modifier.
    Column(
        modifier = Modifier.singleClick(onClick = { itemClicked() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier.padding(end = 16.dp),
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp,
            )
        ) {
            // Children of this box draw in order, so the photo is at the bottom, the overlay image
            // sits above it and the text column is on top.
            Box(
                modifier = Modifier
                    .height(315.dp)
                    .width(342.dp)
                    .background(colorResource(R.color.secondary_background_color)),
                contentAlignment = Alignment.TopStart
            ) {
                val context = LocalContext.current
                // The photo is cached on disk, falls back to a placeholder drawable on error and
                // is cropped to fill the box.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(photoUrl)
                        .size(
                            width = (315f * density.density).roundToInt(),
                            height = (342f * density.density).roundToInt()
                        )
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                        .crossfade(true)
                        .build(),
                    contentDescription = title,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // The overlay is a local drawable stretched over the photo, with an empty content
                // description.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(R.drawable.testimonial_image_overlay)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                )
                // Anchored to the bottom of the box, with side and bottom padding, so the text
                // sits over the lower part of the overlay.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, bottom = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(
                            color = colorResource(R.color.new_green_primary_view),
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The description is limited to three lines and ends with an ellipsis when
                    // longer, while the title above is limited to one.
                    Text(
                        text = description,
                        style = SfProTextTypography.fontSize12LineHeight16FontWeight400.copy(
                            color = colorResource(R.color.white),
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }
        }
    }
}

@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    text: String = "",
    annotatedString: AnnotatedString? = null,
    style: TextStyle = LocalTextStyle.current,
    fontStyle: FontStyle? = null,
    textAlign: TextAlign? = null,
    textColor: Color = Color.Unspecified,

    collapsedMaxLine: Int = 3,
    clickRippleColor: Color = Color.Gray,
    showMoreTextCompositions: List<AnnotatedTextComposition> = listOf(
        AnnotatedTextComposition(text = "..."),
        AnnotatedTextComposition(
            text = " more",
            style = SpanStyle(
                color = colorResource(R.color.new_green_primary_view),
                fontWeight = FontWeight.W500,
            )
        ),
    ),
    showLessTextCompositions: List<AnnotatedTextComposition> = listOf(
        AnnotatedTextComposition(
            text = " less",
            style = SpanStyle(
                color = colorResource(R.color.new_green_primary_view),
                fontWeight = FontWeight.W500,
            )
        ),
    ),

) {
    // Toggled by the click handler, and only after overflow has been detected; while true, the
    // line limit is lifted.
    var expanded by remember { mutableStateOf(false) }

    // Set from onTextLayout; once true, it stays true, because nothing in this function sets it
    // back to false.
    var hasOverflow by remember { mutableStateOf(false) }
    // Character offset where the last allowed collapsed line ends, as reported by the first
    // overflowing layout; the collapsed text is cut relative to it.
    var lineEnd by remember { mutableIntStateOf(0) }

    //All text that need to append for text ex: ...more
    val fullText = remember { showMoreTextCompositions.joinToString("") { it.text } }

    // The ripple is shown on the clickable box; the click itself is enabled only while hasOverflow
    // is true.
    val indication = ripple(color = clickRippleColor)

    Box(
        modifier = Modifier
            .singleClick(
                enabled = hasOverflow,
                debounceTime = 500L,
                indication = indication,
                onClick = { expanded = !expanded }
            )
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = kotlin.run {
                buildAnnotatedString {
                    // If text is not blank, it takes priority over annotatedString in every
                    // branch; annotatedString is used only when text is blank.
                    if (hasOverflow && expanded) {
                        if (text.isNotBlank()) {
                            append(text)
                        } else if (annotatedString != null) {
                            append(annotatedString)
                        }
                        addExtendTextWithStyle(this, showLessTextCompositions)
                    } else if (hasOverflow && text.isNotBlank()) {
                        // Cached per lineEnd, text and suffix length so the cut is not recomputed
                        // on each recomposition. For example, with lineEnd 20 and "Hello world.
                        // This is a long text", take gives "Hello world. This is", dropping 8
                        // characters for "... more" leaves "Hello world.", and the backward scan
                        // trims the trailing dot to "Hello world".
                        append(remember(lineEnd, text, fullText.length) {
                            try {
                                text.take(min(lineEnd, text.length))
                                    .dropLast(fullText.length)
                                    .let {
                                        // Stays empty if the shortened string is made only of
                                        // whitespace and dots.
                                        var result = ""
                                        for (i in it.indices.reversed()) {
                                            if (!it[i].isWhitespace() && it[i] != '.') {
                                                // if it[i] is not a byChar having whitespace or . then
                                                // cut string until this byChar
                                                result = it.substring(0, i + 1)
                                                break
                                            }
                                        }
                                        result
                                    }
                            } catch (e: Exception){
                                // On any exception, the full text is shown with the suffix
                                // appended, rather than a cut version.
                                printDebugStackTrace(e)
                                text
                            }
                        })
                        addExtendTextWithStyle(this, showMoreTextCompositions)
                    } else if (hasOverflow && annotatedString != null){
                        // For annotated input, the end index is clamped at 0, so a very short
                        // first line yields an empty prefix. For example, lineEnd 20 and an
                        // 8-character suffix give end index 12. Unlike the plain branch, trailing
                        // spaces and dots are not trimmed.
                        append(remember(lineEnd, annotatedString, fullText.length){
                            try {
                                annotatedString.subSequence(
                                    startIndex = 0,
                                    endIndex = max(min(lineEnd, annotatedString.length) - fullText.length, 0)
                                )
                            } catch (e: Exception) {
                                printDebugStackTrace(e)
                                annotatedString
                            }
                        })
                        addExtendTextWithStyle(this, showMoreTextCompositions)
                    } else {
                        // Before overflow is known, the untouched text is laid out so that
                        // onTextLayout can measure it.
                        if (text.isNotBlank()) {
                            append(text)
                        } else if (annotatedString != null) {
                            append(annotatedString)
                        }
                    }
                }
            },
            modifier = textModifier
                .fillMaxWidth()
                .animateContentSize(),
            color = textColor,
            fontStyle = fontStyle,
            textAlign = textAlign,
            maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLine,
            onTextLayout = { textLayoutResult ->
                if (!expanded && textLayoutResult.hasVisualOverflow) {
                    // Guarded by !expanded, so the expanded layout, which has no line limit, never
                    // changes the stored cut point.
                    hasOverflow = true
                    // Line indices are zero-based, so collapsedMaxLine - 1 is the last allowed
                    // line; passing false asks for the end offset including any trailing
                    // whitespace, not just the visible end.
                    lineEnd = textLayoutResult.getLineEnd(collapsedMaxLine - 1, false)
                }
            },
            style = style
        )
    }
}

/**
 * Appends each suffix piece in list order; a piece with a style is wrapped in that span style, and
 * one without takes the surrounding text style.
 */
private fun addExtendTextWithStyle(
    annotatedStringBuilder: AnnotatedString.Builder,
    extendedTextCompositions: List<AnnotatedTextComposition>,
) {
    extendedTextCompositions.forEach {
        if (it.style != null) {
            // pushStyle returns an index that becomes this inside run; pop(this) then closes
            // exactly that style. The pop is in a finally block, so the style is closed even if
            // append throws and does not spread to later pieces.
            annotatedStringBuilder
                .pushStyle(it.style)
                .run {
                    try {
                        annotatedStringBuilder.append(it.text)
                    } finally {
                        annotatedStringBuilder.pop(this)
                    }
                }
        } else {
            annotatedStringBuilder.append(it.text)
        }
    }
}
