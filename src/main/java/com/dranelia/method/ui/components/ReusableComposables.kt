/*
 * Provides shared Compose building blocks used across screens: a round back button, three button
 * variants, program carousel cards, a large header image, an icon-and-text field row and a star
 * rating row. Each composable is stateless and takes its colors and text as resource ids or raw
 * values, resolving them with colorResource, stringResource and painterResource during
 * composition. The buttons share one convention: a text resource id of 0 selects the raw string,
 * and a tint id of 0 draws the icon untinted. Images load from URLs through Coil in the carousel
 * cards and through Glide in the header and field row. The only shared state is the carousel
 * height constant.
 */
package com.dranelia.method.ui.components

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppDimension
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.viewAllPrograms.ProgramTags
import com.dranelia.method.utils.buttonTextStyle
import com.dranelia.method.utils.textStyleFieldSubtitle
import com.dranelia.method.utils.textStyleFieldTitle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Height in dp that CarouselItemView gives its content box. The 4 dp padding sits outside it, so
 * the clickable card measures 162 × 286.5 dp (154 + 8 wide, 278.5 + 8 tall).
 */
const val WORKOUTS_PROGRAM_ITEM_HEIGHT = 278.5

/**
 * Circular tappable icon. The clip comes first so that both the background and the ripple are cut
 * to the circle. The 8 dp padding comes after singleClick, so that ring still counts as part of
 * the touch target. The caller's modifier sizes the outer box, and icModifier sizes the icon,
 * which is centered inside it.
 */
@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    icModifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_arrow_left_round,
    @ColorRes icTintRes: Int = R.color.back_button_ic_tint,
    onBackClicked: () -> Unit,
) {
    Box(
        modifier = modifier
            .clip(shape = CircleShape)
            .background(color = colorResource(id = R.color.back_button_bg))
            .singleClick(
                indication = ripple(color = colorResource(id = R.color.click_effect)),
                onClick = onBackClicked,
            )
            .padding(8.dp),
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = stringResource(id = R.string.back_button),
            modifier = icModifier.align(Alignment.Center),
            tint = colorResource(id = icTintRes),
        )
    }
}

/**
 * Compact outlined pill button, 40 dp tall and only as wide as its content. The 16 dp horizontal
 * padding sits in the modifier chain ahead of the button surface, so it acts as outer spacing
 * rather than inner spacing. Text comes from buttonTextRes unless that id is 0, in which case
 * buttonTextString is shown.
 */
@Composable
fun SmallButtonView(
    noBorder: Boolean = false,
    @DrawableRes leadingIconRes: Int? = null,
    enabled: Boolean = true,
    @ColorRes leadingIconTintRes: Int = R.color.new_green_primary_view,
    @ColorRes textColorRes: Int = R.color.new_green_primary_view,
    @ColorRes backgroundColorRes: Int = R.color.white_background_color,
    @ColorRes borderStrokeRes: Int = R.color.new_green_primary_view,
    buttonTextRes: Int = 0,
    buttonTextString: String = "",
    onClick: () -> Unit,
) {
    // noBorder keeps the BorderStroke but gives it zero width, so borderStrokeRes is still
    // resolved and just not visible.
    val finalBorder = if (noBorder) 0.dp else 1.dp
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .height(40.dp)
            .wrapContentWidth()
            .padding(horizontal = 16.dp),
        enabled = enabled,
        shape = RoundedCornerShape(size = 44.dp),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = colorResource(id = backgroundColorRes)),
        border = BorderStroke(finalBorder, colorResource(id = borderStrokeRes)),
    ) {
        // The Icon composable treats Color.Unspecified as no tint, so passing 0 shows the drawable
        // in its own colors. The check must run before colorResource, because an id of 0 is not a
        // valid color resource.
        val iconTintResource = if (leadingIconTintRes == 0) Color.Unspecified else colorResource(id = leadingIconTintRes)
        // The icon and its 8 dp gap appear only when a drawable id is given. With null, the text
        // sits alone in the button.
        leadingIconRes?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                tint = iconTintResource,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = if (buttonTextRes == 0) buttonTextString else stringResource(id = buttonTextRes),
            color = colorResource(id = textColorRes),
            style = buttonTextStyle,
        )
    }
}

/**
 * Row-based counterpart of SmallButtonView with a shape the caller can set. The click comes from
 * singleClick, which receives debounceTime 400L, instead of from OutlinedButton. enabled is passed
 * only to singleClick, so a disabled button looks the same as an enabled one and only stops
 * reacting to taps.
 */
@Composable
fun SmallButtonViewV2(
    shape: Shape = AppDimension.smallButtonShape,
    noBorder: Boolean = false,
    @DrawableRes leadingIconRes: Int? = null,
    enabled: Boolean = true,
    @ColorRes leadingIconTintRes: Int = R.color.new_green_primary_view,
    @ColorRes textColorRes: Int = R.color.new_green_primary_view,
    @ColorRes backgroundColorRes: Int = R.color.white_background_color,
    @ColorRes borderStrokeRes: Int = R.color.new_green_primary_view,
    buttonTextRes: Int = 0,
    buttonTextString: String = "",
    onClick: () -> Unit,
) {
    val finalBorder = if (noBorder) 0.dp else 1.dp
    // Clip, border, background and click all use the same shape, so the ripple, fill and outline
    // stay within one outline. The padding is last in the chain, so it lies inside the clickable
    // area.
    Row(
        modifier = Modifier
            .height(40.dp)
            .clip(shape)
            .border(
                border = BorderStroke(finalBorder, colorResource(id = borderStrokeRes)),
                shape = shape,
            )
            .background(colorResource(id = backgroundColorRes))
            .singleClick(
                enabled = enabled,
                debounceTime = 400L,
                onClick = onClick,
            )
            .padding(
                horizontal = AppDimension.defaultPadding,
                vertical = 8.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Same tint rule as SmallButtonView: an id of 0 means untinted.
        val iconTintResource = if (leadingIconTintRes == 0) Color.Unspecified else colorResource(id = leadingIconTintRes)
        leadingIconRes?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                tint = iconTintResource,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }

        // If buttonTextRes is 0 and buttonTextString is left at its default, the button draws an
        // empty label.
        Text(
            text = if (buttonTextRes == 0) buttonTextString else stringResource(id = buttonTextRes),
            color = colorResource(id = textColorRes),
            style = buttonTextStyle,
        )
    }
}

/**
 * Full-width, 50 dp tall capsule button with a 20 dp leading icon. The caller's modifier is
 * applied first, so anything it sets runs before the fixed height, width and 16 dp side spacing.
 * onClick defaults to a no-op, which lets the button be placed purely for display.
 */
@Composable
fun ButtonView(
    modifier: Modifier = Modifier,
    noBorder: Boolean = false,
    @DrawableRes leadingIconRes: Int? = null,
    enabled: Boolean = true,
    @ColorRes leadingIconTintRes: Int = R.color.new_green_primary_view,
    @ColorRes textColorRes: Int = R.color.new_green_primary_view,
    @ColorRes backgroundColorRes: Int = R.color.white_background_color,
    @ColorRes borderStrokeRes: Int = R.color.new_green_primary_view,
    buttonTextRes: Int = 0,
    buttonTextString: String = "",
    onClick: () -> Unit = { },
) {
    // A width of 0 dp hides the outline but keeps the same layout as the bordered version.
    val finalBorder = if (noBorder) 0.dp else 1.dp
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .height(50.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = colorResource(id = backgroundColorRes)),
        border = BorderStroke(finalBorder, colorResource(id = borderStrokeRes)),
    ) {
        // An id of 0 gives Color.Unspecified, which draws the icon untinted, and avoids looking up
        // an invalid color id.
        val iconTintResource = if (leadingIconTintRes == 0) Color.Unspecified else colorResource(id = leadingIconTintRes)
        leadingIconRes?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = iconTintResource,
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(
            text = if (buttonTextRes == 0) buttonTextString else stringResource(id = buttonTextRes),
            color = colorResource(id = textColorRes),
            style = buttonTextStyle,
        )
    }
}

/**
 * Landscape carousel card whose width follows thumbnailSizeDp. The title is held to exactly the
 * thumbnail width so that long titles end in an ellipsis under the image and do not widen the
 * card. Padding of 4 dp all round plus 4 dp more at the bottom gives 8 dp under the title.
 */
@Composable
fun CarouselItemViewLandscape(
    title: String,
    photoUrl: String,
    thumbnailSizeDp: DpSize,
    itemClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .singleClick(
                onClick = itemClicked,
                indication = ripple(color = colorResource(id = R.color.click_effect)),
            )
            .padding(4.dp)
            .padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val context = LocalContext.current
        // Coil request with memory and disk caching both on. No placeholder is set, so the
        // placeholder_and_error_photo background shows while the image loads. The error drawable
        // replaces a failed load, and crossfade blends in the image once it arrives.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(photoUrl)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(true)
                .build(),
            contentDescription = title,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .size(thumbnailSizeDp)
                .background(colorResource(id = R.color.placeholder_and_error_photo)),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = title,
            modifier = Modifier
                .padding(top = 8.dp)
                .width(thumbnailSizeDp.width),
            style = SfProTextTypography.fontSize12LineHeight16FontWeight500.copy(color = colorResource(id = R.color.light_002019_dark_ffffff)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Portrait program card: thumbnail with tags, then a one-line title and a description of up to
 * three lines. Because padding comes before size, the 154 × 278.5 dp box holds the content. The
 * clip and animateSingleClick come before the padding, so the ripple and click area also cover the
 * 4 dp margin.
 */
@Composable
fun CarouselItemView(
    title: String,
    description: AnnotatedString,
    photoUrl: String,
    programTags: ImmutableList<ProgramTag> = persistentListOf(),
    onPressed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .animateSingleClick(
                animationDuration = 200,
                indication = ripple(color = colorResource(id = R.color.click_effect)),
                onClick = onPressed,
            )
            .padding(4.dp)
            .size(
                width = 154.dp,
                height = WORKOUTS_PROGRAM_ITEM_HEIGHT.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ThumbnailWithProgramTag(title, photoUrl, programTags)
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            style = SfProTextTypography.fontSize13LineHeight18FontWeight600.copy(color = colorResource(id = R.color.primary_title_text_color)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The description is an AnnotatedString, so spans built by the caller keep their own
        // styles on top of this base style.
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            style = SfProTextTypography.fontSize12LineHeight16FontWeight500.copy(color = colorResource(id = R.color.secondary_text_color)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
    }
}

/**
 * Fixed 154 × 192.5 dp thumbnail with the program tags overlaid. The title is used only as the
 * image's content description.
 */
@Composable
private fun ThumbnailWithProgramTag(
    title: String,
    photoUrl: String,
    programTags: ImmutableList<ProgramTag> = persistentListOf(),
) {
    Box(
        modifier = Modifier
            .size(
                width = 154.dp,
                height = 192.5.dp,
            )
            .clip(RoundedCornerShape(12.dp)),
    ) {
        val context = LocalContext.current
        // Same Coil setup as the landscape card. The image fills the clipped box and is cropped to
        // its rounded corners.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(photoUrl)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED)
                .error(R.drawable.placeholder_photo_rectangle_corner_5dp)
                .crossfade(true)
                .build(),
            contentDescription = title,
            modifier =
            Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.placeholder_and_error_photo)),
            contentScale = ContentScale.Crop,
        )
        // Box draws later children on top, so the tags placed after the image sit over it, inset 5
        // dp from the top-left corner.
        ProgramTags(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 5.dp, top = 5.dp),
            programTags = programTags,
        )
    }
}

/**
 * Full-width, 280 dp header image loaded with Glide, fading in over 500 ms. onLoadComplete runs
 * once the request ends, whether it succeeded or failed, so callers can use it as a single "done
 * loading" signal.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun LargeImageHeader(
    imageUrl: String,
    description: String? = null,
    onLoadComplete: (() -> Unit)? = null,
) {
    // remember has no keys, so the listener is built once and keeps the onLoadComplete passed at
    // first composition. A new lambda on recomposition is not seen.
    val requestListener = remember {
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean,
            ): Boolean {
                onLoadComplete?.invoke()
                // Returning false lets Glide continue its normal failure handling, so the failure
                // placeholder is still shown.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ): Boolean {
                onLoadComplete?.invoke()
                // Returning false lets Glide deliver the drawable to the target and run the
                // cross-fade. Returning true would stop the image from being set.
                return false
            }
        }
    }
    // The same solid-color placeholder covers both loading and failure, so a failed load looks
    // like one that never finished.
    GlideImage(
        model = imageUrl,
        contentDescription = description,
        modifier = Modifier
            .height(280.dp)
            .fillMaxWidth(),
        contentScale = ContentScale.Crop,
        loading = placeholder(R.color.black_shadow),
        failure = placeholder(R.color.black_shadow),
        requestBuilderTransform = {
            it.addListener(requestListener)
                .transition(
                    DrawableTransitionOptions.withCrossFade(
                        DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build(),
                    ),
                )
        },
    )
}

/**
 * Row with a leading 24 dp visual and a title with an optional expandable description. When
 * isImage is true, a circular Glide image from imageUrl replaces the icon. iconRes is still
 * required then, but it is not drawn.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun IconHeaderSubHeaderField(
    isImage: Boolean = false,
    imageUrl: String = "",
    @DrawableRes iconRes: Int,
    title: String,
    descriptionText: String = "",
    descriptionAnnotatedString: AnnotatedString? = null,
    isIconTint: Boolean = true,
) {
    val context = LocalContext.current
    val resources = LocalResources.current
    // The tint is read directly from Resources with the current theme and is recomputed only when
    // isIconTint changes. When isIconTint is false, Color.Unspecified leaves the icon's own
    // colors.
    val iconTint = remember(isIconTint) {
        if (isIconTint) Color(resources.getColor(R.color.new_green_primary_view, context.theme)) else Color.Unspecified
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (isImage) {
            // No loading or failure placeholder is set, so the grey background inside the circular
            // clip shows until the image arrives.
            GlideImage(
                model = imageUrl,
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp)
                    .clip(CircleShape)
                    .background(colorResource(id = R.color.placeholder_and_error_photo)),
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(24.dp),
                tint = iconTint,
            )
        }

        Spacer(modifier = Modifier.width(16.dp))
        Column(
            modifier = Modifier.padding(end = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = colorResource(id = R.color.primary_title_text_color),
                style = textStyleFieldTitle.copy(fontWeight = FontWeight.SemiBold),
            )
            // A non-blank plain description takes priority over the annotated one. If
            // descriptionText is blank and descriptionAnnotatedString is null, only the title is
            // shown.
            if (descriptionText.isNotBlank()) {
                ExpandableText(
                    text = descriptionText,
                    textColor = colorResource(id = R.color.secondary_text_color),
                    style = textStyleFieldSubtitle,
                )
            } else {
                descriptionAnnotatedString?.let {
                    ExpandableText(
                        annotatedString = it,
                        textColor = colorResource(id = R.color.secondary_text_color),
                        style = textStyleFieldSubtitle,
                    )
                }
            }
        }
    }
}

/**
 * Draws rating star icons in a row. Each star is followed by a 5 dp spacer, including the last
 * one. For example, a rating of 3 gives 3 × 24 + 3 × 5 = 87 dp of width.
 */
@Composable
fun RatingBar(rating: Int = 5) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 0 until rating is an empty range for zero or negative ratings, so nothing is drawn.
        // Fractional ratings cannot be passed, because the parameter is an Int.
        for (i in 0 until rating) {
            Icon(
                painter = painterResource(id = R.drawable.star),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = colorResource(id = R.color.gold_star),
            )
            Spacer(modifier = Modifier.width(5.dp))
        }
    }
}
