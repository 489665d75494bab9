package com.dranelia.method.ui.viewProgram.programDetails

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.TextUtils
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.utils.TextStyleTitleSmall
import com.google.android.material.textview.MaterialTextView
import dev.jeziellago.compose.markdowntext.applyFontSize
import dev.jeziellago.compose.markdowntext.applyFontWeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.floor

/**
 * One exercise row: a circular label with an optional animated code stick, the name and
 * description, a clickable thumbnail and an optional animated bottom divider.
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
private fun ExerciseRowV2(
    modifier: Modifier = Modifier,
    itemHeightPx: Float,
    itemHeightDp: Dp,
    isRunAnim: Boolean,
    delayToRunAnim: Long,
    circularText: String,
    codeStick: ExerciseCodeStick = ExerciseCodeStick.NONE,
    name: String,
    description: SpannableString,
    thumbnailUrl: String,
    hasBottomDivider: Boolean,
    onThumbnailClicked: () -> Unit,
) {
    val defaultExerciseCodeStickSizeDp = 30.dp
    val density = LocalDensity.current
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val coroutineScope = rememberCoroutineScope()
    val stickAnim = remember { Animatable(0f) }
    val bottomHolderDividerAnimVal = remember { Animatable(-1f) }
    // Keyed on Unit, so each effect runs once when the row enters composition. Later changes to
    // isRunAnim, hasBottomDivider or codeStick neither restart nor cancel it.
    LaunchedEffect(key1 = Unit) {
        if (isRunAnim) {
            if (hasBottomDivider) {
                delay(400)
                bottomHolderDividerAnimVal.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(300)
                )
            }
        }
    }
    LaunchedEffect(key1 = Unit) {
        if (isRunAnim) {
            if (codeStick != ExerciseCodeStick.NONE) {
                // Waits for the divider's 400 ms delay and 300 ms slide, then delayToRunAnim more.
                // With delayToRunAnim 200 the stick starts at 900 ms.
                delay(delayToRunAnim + 400 + 300)
                stickAnim.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = if (codeStick == ExerciseCodeStick.TOP_AND_BOTTOM) 300 else 150,
                        delayMillis = 0,
                        easing = LinearEasing,
                    )
                )
            }
        }
    }
    Row(
        modifier = modifier
            .height(itemHeightDp)
            .drawWithContent {
                // Content is drawn first so the sticks and divider are painted over it.
                drawContent()
                val holderCodeStickSizeHeightPx = defaultExerciseCodeStickSizeDp.toPx()
                // This is the gap between the circle and the row edge above and below it, since
                // the circle is vertically centred. With itemHeightPx 100 and a 30 px circle it is
                // 35. It assumes itemHeightPx equals itemHeightDp in pixels; otherwise the sticks
                // miss the circle.
                val holderBottomBlankSpacePx = ((itemHeightPx - holderCodeStickSizeHeightPx) / 2f)
                // Without animation the sticks are drawn at full length.
                val animVal = if (isRunAnim) {
                    stickAnim.value
                } else {
                    1f
                }
                when(codeStick){
                    ExerciseCodeStick.TOP -> {
                        // x is the circle's centre, because the circle is the first child and the
                        // row has no horizontal padding.
                        val start = Offset(holderCodeStickSizeHeightPx / 2, 0f)
                        val end = Offset(holderCodeStickSizeHeightPx / 2, holderBottomBlankSpacePx *
                                animVal)
                        // Skips the zero-length line at animVal 0, which a round cap would still
                        // draw as a dot. It also skips the line when the item is shorter than the
                        // circle.
                        if (start.y < end.y) {
                            drawLine(
                                    colorScheme.primary,
                                    start,
                                    end,
                                    2.dp.toPx(),
                                    StrokeCap.Round
                                )
                        }
                    }
                    ExerciseCodeStick.BOTTOM -> {
                        val start = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx
                        )
                        val end = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx + (holderBottomBlankSpacePx *
                                    animVal)
                        )
                        if (start.y < end.y) {
                            drawLine(
                                colorScheme.primary,
                                start,
                                end,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                    }
                    // Both sticks share one 0 to 1 animation. The top stick grows while animVal
                    // runs from 0 to 0.5, and the bottom one while it runs from 0.5 to 1, so at
                    // 0.75 the top is full and the bottom is half drawn. This is why this case
                    // gets 300 ms against 150 ms: each stick grows at the same speed as a single
                    // one.
                    ExerciseCodeStick.TOP_AND_BOTTOM -> {
                        val startTop = Offset(holderCodeStickSizeHeightPx / 2, 0f)
                        val endTop = Offset(holderCodeStickSizeHeightPx / 2, holderBottomBlankSpacePx *
                                2 * animVal.coerceIn(0f, 0.5f))
                        val startBottom = Offset(holderCodeStickSizeHeightPx / 2, itemHeightPx -
                                holderBottomBlankSpacePx)
                        val endBottom = Offset(
                            holderCodeStickSizeHeightPx / 2,
                            itemHeightPx - holderBottomBlankSpacePx + (holderBottomBlankSpacePx *
                                    2 * (animVal -0.5f).coerceIn(0f, 0.5f))
                        )
                        if (startTop.y < endTop.y) {
                            drawLine(
                                colorScheme.primary,
                                startTop,
                                endTop,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                        if (startBottom.y < endBottom.y) {
                            drawLine(
                                colorScheme.primary,
                                startBottom,
                                endBottom,
                                2.dp.toPx(),
                                StrokeCap.Round
                            )
                        }
                    }
                    ExerciseCodeStick.NONE -> {}
                }
                if (hasBottomDivider) {
                    val yHeight = size.height
                    // Without animation the divider sits at rest with no shift.
                    val animVal = if (isRunAnim) {
                        bottomHolderDividerAnimVal.value
                    } else {
                        0f
                    }
                    // The divider begins after the circular label and slides in from the left.
                    val dividerShiftPx = size.width * animVal
                    // 46 dp is the 30 dp circle plus the text column's 16 dp start padding, so the
                    // divider lines up with the name. At animVal -1 the whole line lies left of x
                    // = 0.
                    drawLine(
                        draneliaColorScheme.divider,
                        Offset(46.dp.toPx() + dividerShiftPx, yHeight),
                        Offset(size.width + dividerShiftPx, yHeight),
                        1.dp.toPx(),
                        StrokeCap.Round
                    )
                }
            }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Its size must stay equal to defaultExerciseCodeStickSizeDp, which the stick geometry
        // uses for the circle's centre and the gaps.
        CircularText(
            modifier = Modifier
                .border(
                    BorderStroke(2.dp, colorScheme.primary),
                    shape = CircleShape
                )
                .size(defaultExerciseCodeStickSizeDp),
            text = circularText,
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .height(56.dp)
                .padding(start = 16.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier,
                text = name,
                color = colorResource(id = R.color.primary_title_text_color),
                style = TextStyleTitleSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A MaterialTextView renders the SpannableString with its spans. Font, line height and
            // colour are set once in factory; update only replaces the text.
            AndroidView(
                modifier = Modifier.padding(start = 4.dp),
                factory = { context ->
                    MaterialTextView(context).apply {
                        text = description
                        this.applyFontWeight(FontWeight.Normal)
                        this.applyFontSize(TextStyle(fontSize = 14.sp))
                        // setLineHeight takes whole pixels, so 20 sp is floored. At density 2.75
                        // with font scale 1 that is 55 px.
                        setLineHeight(
                            floor(
                                with(density) { 20.sp.toPx() }
                            ).toInt()
                        )
                        maxLines = 2
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColor(context.getColor(R.color.secondary_text_color))
                    }
                },
                update = {
                    it.text = description
                }
            )
        }
        // Clipping here rounds the corners of both the thumbnail and the click ripple.
        Box(
            modifier = Modifier
                .size(100.dp, 56.dp)
                .clip(RoundedCornerShape(8.dp))
                .singleClick(
                    indication = ripple(
                        color = draneliaColorScheme.clickEffect
                    ),
                    onClick = {
                        coroutineScope.launch {
                            onThumbnailClicked()
                        }
                    }
                ),
            contentAlignment = Alignment.Center,
        ) {
            if (isRunAnim) {
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(thumbnailUrl)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                        .crossfade(true)
                        .build(),
                    contentDescription = name,
                    modifier = Modifier
                        .size(100.dp, 56.dp)
                        .background(color = colorResource(id = R.color.placeholder_and_error_photo)),
                    contentScale = ContentScale.Crop
                )
            } else {
                GlideImage(
                    model = ApiClient.getUrlWithHeaders(thumbnailUrl),
                    contentDescription = name,
                    modifier = Modifier
                        .size(100.dp, 56.dp)
                        .background(color = colorResource(id = R.color.placeholder_and_error_photo)),
                    contentScale = ContentScale.Crop,
                    failure = placeholder(R.drawable.placeholder_photo_rectangle_corner_5dp),
                )
            }
            // Drawn after the image so the play icon sits on top, centred by the Box.
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(id = R.drawable.ic_play),
                contentDescription = ""
            )
        }
    }
}
