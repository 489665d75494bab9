/*
 * Compose building blocks for a topic profile screen: a top bar with a back icon and a centered
 * logo, an animated completed-workouts counter, an avatar that falls back to a short-name badge,
 * and a completed-workout row with two pill buttons. Every composable picks its colors from the
 * file-level light/dark constants through an isDarkMode flag, which defaults to the system theme
 * only in TopicProfileTopBar and ProfileShortName. For avatars, TopicProfileAvatar routes a blank
 * url straight to ProfileShortName. Otherwise AvatarOrShortName layers a Coil image over the
 * badge. The composables share no state; the counter and the buttons keep their own remembered
 * animation state.
 */
package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme

import kotlin.math.roundToInt

/**
 * Back-arrow tint pair; only the dark value is visible outside this file.
 */
private val lightPrimaryColor = Color(0xFF00A687)
val darkPrimaryColor = Color(0xFF42DEB9)

private val color_191C1B = Color(color = 0xff191c1b)
private val dark_divider = Color(color = 0xFFFFFFFF)
private val color_FFFFFF = Color(color = 0xFFFFFFFF)
private val light_divider = Color(color = 0xFFE5E5EA)

private val lightCompletedNumberTextColor = Color(color = 0xFF00A687)
private val darkCompletedNumberTextColor = Color(color = 0xFFFFFFFF)
/**
 * Despite the names, this pair is the block background in CompletedWorkoutsComposable, so dark
 * mode gets a green block with white digits and light mode a pale block with green digits.
 */
private val lightCompletedBlockTextColor = Color(color = 0xFFD9F8F2)
private val darkCompletedBlockTextColor = Color(color = 0xFF00A687)

val lightUnselectedTextColor = Color(color = 0xFFB8B8B8)
val darkUnselectedTextColor = Color(color = 0xFFB8B8B8)

/**
 * The left colors belong to the Add button and the right colors to the View button in
 * CompletedWorkoutItem; the border color is shared by both buttons.
 */
private val light_button_background_color_left = Color(color = 0xFF00A687)
private val dark_button_background_color_left = Color(color = 0xFF42DEB9)
private val light_button_background_color_right = Color(color = 0xFFFFFFFF)
private val dark_button_background_color_right = Color(color = 0xFF3E3D3D)
private val light_button_border_color = Color(color = 0xFF00A687)
private val dark_button_border_color = Color(color = 0xFF42DEB9)
private val light_button_text_color_left = Color(color = 0xFFFFFFFF)
private val light_button_text_color_right = Color(color = 0xFF00A687)
private val dark_button_text_color_left = Color(color = 0xFF191C1B)
private val dark_button_text_color_right = Color(color = 0xFF42DEB9)

private val workout_name_color_FFFFFF = Color(0xFFFFFFFF)
private val workout_name_color_191C1B = Color(0xFF191C1B)

/**
 * The Box fills the width and aligns each child separately, so the logo stays centered on the
 * screen whatever the back icon's size. The isDarkMode default is read from the system theme at
 * the call site.
 */
@Composable
fun TopicProfileTopBar(isDarkMode: Boolean = isSystemInDarkTheme(), onBack: () -> Unit) {
    Box(modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()) {
        // The clip comes before singleClick, padding(4.dp) and size(24.dp), so the tappable area
        // is a 32dp circle: the 24dp icon plus 4dp on each side.
        val backModifier = Modifier
            .align(Alignment.CenterStart)
            .clip(CircleShape)
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = "ic_cancel_bottom_sheet",
            modifier = backModifier.singleClick { onBack() }.padding(4.dp).size(24.dp),
            tint = if (isDarkMode) darkPrimaryColor else lightPrimaryColor,
        )

        Image(painter = painterResource(id = R.drawable.logo_with_text_bicolor),
            contentDescription = stringResource(R.string.dranelia_logo),
            modifier = Modifier
                .padding(vertical = 6.dp)
                .align(Alignment.Center)
                .size(width = 119.dp, height = 30.dp),
        )
    }
}

/**
 * Shows a completed count above a label in a rounded tinted block, and animates the count only
 * when it is at least 100.
 */
@Composable
fun CompletedWorkoutsComposable(
    modifier: Modifier = Modifier,
    number: Int,
    name: String,
    isDarkMode: Boolean
) {
    // The animation target starts at 0 and is written only by the LaunchedEffect below, so it
    // keeps the last value of at least 100 that it saw.
    var animateNumber by remember { mutableIntStateOf(0) }

    val animateFloat by animateIntAsState(
        targetValue = animateNumber,
        animationSpec = tween(durationMillis = 700), label = "animate_number"
    )

    // The effect is keyed on number, so it reruns on every change, but values below 100 never move
    // the target.
    LaunchedEffect(number) {
        if (number >= 100) {
            animateNumber = number
        }
    }

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(15.dp))
            .background(color = if (isDarkMode) darkCompletedBlockTextColor else lightCompletedBlockTextColor)
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // For example, number=250 on first show makes the text count from 0 to 250 over 700ms. If
        // the count later drops to 50, the text shows 50 directly while the target stays 250. A
        // later 300 then animates from 250 to 300.
        val resultNumber = if (number >= 100) animateFloat.toString() else number.toString()
        Text(
            text = resultNumber,
            style = TextStyle(
                color = if (isDarkMode) darkCompletedNumberTextColor else lightCompletedNumberTextColor,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp
            )
        )

        Spacer(modifier = Modifier.height(4.dp))
        CompletedName(name, isDarkMode)
    }
}

@Composable
private fun CompletedName(name: String, isDarkMode: Boolean) {
    Text(
        text = name,
        style = TextStyle(
            color = if (isDarkMode) color_FFFFFF else color_191C1B,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
            letterSpacing = (-0.41).sp
        )
    )
}

/**
 * isBlank covers both empty and whitespace-only urls; in that case no image request is built, and
 * the caller's modifier goes straight to the badge.
 */
@Composable
fun TopicProfileAvatar(
    modifier: Modifier = Modifier,
    sizeInDp: Dp,
    url: String,
    shortName: String,
    isDarkMode: Boolean
) {
    if (url.isBlank()) {
        ProfileShortName(modifier, isDarkMode, shortName = shortName)
    } else {
        AvatarOrShortName(
            modifier = modifier,
            url = url,
            sizeInDp = sizeInDp,
            shortName = shortName,
            isDarkMode =isDarkMode
        )
    }
}

/**
 * Children of the Box are stacked in order, so the short-name badge (or the caller's replacement)
 * is drawn first and the image on top. AsyncImage has no placeholder or error painter set, so the
 * badge shows through until the image loads, or for good if the load fails.
 */
@Composable
fun AvatarOrShortName(
    modifier: Modifier,
    url: String,
    sizeInDp: Dp,
    shortName: String,
    shortNameComposable: @Composable (() -> Unit)? = null,
    isDarkMode: Boolean
) {
    val density = LocalDensity.current
    Box(
        modifier = modifier
    ) {
        if (shortNameComposable == null) {
            ProfileShortName(Modifier.fillMaxSize(), isDarkMode, shortName)
        } else {
            shortNameComposable()
        }
        val context = LocalContext.current
        // Turns the dp size into a square pixel decode size for the request. For example, 96dp at
        // density 2.75 becomes 264px, and Crop then fills that square.
        val sizePx = with(density) { sizeInDp.toPx().roundToInt() }

        // With memory and disk caching enabled, recompositions and later screens can reuse the
        // decoded image. Crossfade fades it in over the badge.
        val imageRequest = ImageRequest.Builder(context)
            .data(url)
            .size(Size(sizePx, sizePx))
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .crossfade(true)
            .build()

        AsyncImage(
            model = imageRequest,
            contentDescription = "Profile avatar",
            modifier = Modifier.size(sizeInDp),
            contentScale = ContentScale.Crop,
        )
    }
}


/**
 * The 3dp circular border takes whatever size the caller's modifier gives the Box.
 */
@Composable
fun ProfileShortName(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    shortName: String
) {
    // borderColor and textColor resolve to the same value, so the border and the text use the same
    // primary color.
    val borderColor: Color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
    val textColor: Color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary

    // The text width is fixed, whatever size the Box has. With maxLines = 1, a short name wider
    // than 70.5dp at 48sp is cut off instead of wrapping or shrinking.
    val textWidth = 70.5.dp
    Box(
        modifier = modifier
            .border(3.dp, borderColor, CircleShape)
    ) {
        Text(
            text = shortName,
            modifier = Modifier
                .align(Alignment.Center)
                .width(textWidth),
            style = TextStyle(
                color = textColor,
                fontSize = 48.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = 0.6.sp,
                textAlign = TextAlign.Center,
                lineHeight = 48.sp
            ),
            maxLines = 1
        )
    }
}

/**
 * Lays out a fixed 131x75dp cover on the left, then the workout name and an Add | View button pair
 * stacked on the right.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CompletedWorkoutItem(
    modifier: Modifier = Modifier,
    isDarkMode: Boolean,
    workoutName: String,
    workoutCover: String,
    onAddWorkoutClicked: () -> Unit,
    onViewWorkoutDetailsClicked: () -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The model is whatever ApiClient.getUrlWithHeaders returns for the cover string. Glide
        // shows placeholder_photo_rectangle while the image loads and default_cover if the load
        // fails. The clip follows size, so the 5dp corners apply to the final 131x75 box.
        GlideImage(
            model = ApiClient.getUrlWithHeaders(workoutCover),
            contentDescription = "workout cover",
            Modifier
                .size(width = 131.dp, height = 75.dp)
                .clip(RoundedCornerShape(5.dp)),
            contentScale = ContentScale.Crop,
            loading = placeholder(R.drawable.placeholder_photo_rectangle),
            failure = placeholder(R.drawable.default_cover)
        )

        Spacer(modifier = Modifier.width(10.dp))

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val workoutNameColor =
                if (isDarkMode) workout_name_color_FFFFFF else workout_name_color_191C1B
            // Long names are limited to two lines with an ellipsis, so the button row below keeps
            // its place.
            Text(
                text = workoutName,
                style = TextStyle(
                    color = workoutNameColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 14.sp
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(modifier = Modifier.height(12.dp))

            //Buttons
            val buttonColor =
                if (isDarkMode) dark_button_background_color_left else light_button_background_color_left
            val buttonEndColor =
                if (isDarkMode) dark_button_background_color_right else light_button_background_color_right
            val borderColor =
                if (isDarkMode) dark_button_border_color else light_button_border_color

            val textColor =
                if (isDarkMode) dark_button_text_color_left else light_button_text_color_left
            val textEndColor =
                if (isDarkMode) dark_button_text_color_right else light_button_text_color_right

            //row with add, divider and view buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons use this one modifier. weight(1f) splits the row's leftover width
                // equally once the two 8dp spacers and the 1dp divider (17dp in total) are taken
                // out. The modifier is built inside the Row because weight and align come from
                // RowScope.
                val buttonResultModifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .height(30.dp)
                    .clip(shape = CircleShape)

                CompletedWorkoutButton(
                    modifier = buttonResultModifier,
                    sharedColor = buttonColor,
                    borderColor = borderColor,
                    textColor = textColor,
                    buttonText = stringResource(R.string.add),
                    onClick = {
                        onAddWorkoutClicked()
                    }
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The divider matches the 30dp button height, and its color follows the theme
                // pair.
                VerticalDivider(
                    modifier = Modifier
                        .height(30.dp)
                        .width(1.dp),
                    thickness = 1.dp,
                    color = if (isDarkMode) dark_divider else light_divider
                )

                Spacer(modifier = Modifier.width(8.dp))

                CompletedWorkoutButton(
                    modifier = buttonResultModifier,
                    sharedColor = buttonEndColor,
                    borderColor = borderColor,
                    textColor = textEndColor,
                    buttonText = stringResource(R.string.view),
                    onClick = {
                        onViewWorkoutDetailsClicked()
                    }
                )
            }
        }
    }
}

/**
 * A pill-shaped text button that briefly shrinks when tapped.
 */
@Composable
private fun CompletedWorkoutButton(modifier: Modifier,
                                    sharedColor: Color,
                                    borderColor: Color,
                                    textColor: Color,
                                    buttonText: String,
                                    onClick: () -> Unit) {

    // Because of composed, each button gets its own remembered press flag and scale animation,
    // even though both buttons are passed the same base modifier.
    val buttonModifier = modifier.composed {
        val scaleButton = remember { mutableStateOf(false) }

        // A tap sets the flag, so the scale heads toward 0.8 over 200ms.
        val animatedScale = if (scaleButton.value) 0.8f else 1.0f
        // When the animation settles at 0.8 with the flag still set, finishedListener clears the
        // flag, which sends the scale back to 1.0. One tap therefore plays a 400ms
        // shrink-and-restore.
        val scale = animateFloatAsState(
            targetValue = animatedScale,
            animationSpec = tween(200),
            label = "scale_button",
            finishedListener = {
                if (it == 0.8f && scaleButton.value) scaleButton.value = false
            }
        )

        // The scale is applied before the border and background, so the outline and fill shrink
        // with the text.
        return@composed scale(scale.value)
            .singleClick {
                scaleButton.value = true
                // onClick runs right away on the tap; it does not wait for the scale animation to
                // finish.
                onClick()
            }
    }
        .border(1.dp, borderColor, CircleShape)
        .background(sharedColor, CircleShape)

    Box(
        modifier = buttonModifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buttonText,
            modifier = Modifier.align(Alignment.Center),
            color = textColor,
            style = TextStyle(
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                fontSize = 12.sp,
                letterSpacing = 0.10000000149011612.sp,
                lineHeight = 20.sp,
            )
        )
    }
}

/**
 * Renders the dark-mode row in the IDE preview, with callbacks that do nothing.
 */
@Preview
@Composable
private fun PreviewCompletedWorkout() {
    CompletedWorkoutItem(
        isDarkMode = true,
        workoutName = "",
        workoutCover = "",
        onAddWorkoutClicked = {},
        onViewWorkoutDetailsClicked = {}
    )
}
