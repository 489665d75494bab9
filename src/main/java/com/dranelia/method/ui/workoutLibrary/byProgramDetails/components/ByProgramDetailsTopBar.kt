/*
 * Draws a collapsing top bar with a back icon, the program title and a create-workout icon, driven
 * by how far the screen has scrolled. A single derived state turns the scroll position into a 0 to
 * 1 progress value. It then interpolates margin, title padding, font size, line height and max
 * lines between the starting and target values in configData. The result is a copy of configData
 * with its anim fields filled in. Every child reads those fields, so a scroll change recomposes
 * only what reads the derived value.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.preview.ThemePreviews
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.ui.workoutLibrary.byProgramDetails.model.ByProgramDetailsTopBarConfigData

import kotlinx.coroutines.flow.StateFlow

import kotlin.math.roundToInt

@Composable
fun ByProgramDetailsTopBar(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    topBarMaxHeightDp: Dp,
    configData: ByProgramDetailsTopBarConfigData,
    onBackPressed: () -> Unit,
    programTitleProvider: () -> StateFlow<String>,
    onCreateOwnWorkoutButtonClicked: () -> Unit
) {
    // The title recomposes whenever the StateFlow returned by the provider emits, and collection
    // pauses while the lifecycle is below the started state.
    val topBarTitle by programTitleProvider().collectAsStateWithLifecycle()
    val localDensity = LocalDensity.current
    // Only topBarMaxHeightDp is a key, so the derived state keeps the configData and density it
    // captured when last created. Reading scrollState.value inside derivedStateOf makes it
    // recompute on every scroll change.
    val animProgressState = remember(topBarMaxHeightDp) {
        derivedStateOf {
            // With no top margin the progress stays 0, so the bar keeps its expanded look
            // regardless of scroll.
            val actualScrollProg = if (configData.marginTopPx <= 0) {
                0f
            } else {
                // Progress is scroll over the margin plus the bar height in px. For example,
                // marginTopPx 40 with a 200px bar and scroll 120 gives 0.5.
                scrollState.value / (configData.marginTopPx + with(localDensity) { topBarMaxHeightDp.toPx() })
            }
            // Caps progress at 1 so every lerp stops at its target once scrolled past the bar.
            val scrollProg = actualScrollProg.coerceAtMost(1f)
            val animMarginTop = lerp(
                start = configData.marginTopDp,
                stop = 0.dp,
                fraction = scrollProg
            )
            val animTitleTop = lerp(
                start = configData.titlePaddingValues.calculateTopPadding(),
                stop = configData.targetTitlePaddingValues.calculateTopPadding(),
                fraction = scrollProg
            )
            // This start value is also used as the end padding below, keeping the title inset
            // symmetric.
            val animTitleStart = lerp(
                start = configData.titlePaddingValues.calculateStartPadding(LayoutDirection.Ltr),
                stop = configData.targetTitlePaddingValues.calculateStartPadding(LayoutDirection.Ltr),
                fraction = scrollProg
            )
            // The raw numbers of the TextUnits are interpolated and rewrapped as sp in the style
            // below.
            val animTitleFontSize = lerp(
                configData.titleStyle.fontSize.value,
                configData.targetTitleStyle.fontSize.value,
                fraction = scrollProg
            )
            val animTitleLineHeight = lerp(
                configData.titleStyle.lineHeight.value,
                configData.targetTitleStyle.lineHeight.value,
                fraction = scrollProg
            )
            // Only size and line height animate. Weight, letter spacing and alignment are fixed
            // here rather than taken from either configData style.
            val animTitleStyle = TextStyle(
                fontSize = animTitleFontSize.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Start,
                lineHeight = animTitleLineHeight.sp
            )
            // Line counts are interpolated as floats and rounded. Going from 3 to 1, progress 0.25
            // gives 2.5, which rounds to 3, and 0.5 gives exactly 2.
            val maxLines = lerp(
                configData.titleMaxLines * 1f,
                configData.targetTitleMaxLines * 1f,
                fraction = scrollProg
            ).roundToInt()
            // Only the anim fields change, and every other configData value passes through
            // unchanged.
            configData.copy(
                animMarginTop = animMarginTop,
                animTitlePaddingValues = PaddingValues(
                    start = animTitleStart,
                    top = animTitleTop,
                    end = animTitleStart,
                    bottom = configData.titlePaddingValues.calculateBottomPadding()
                ),
                animTitleStyle = animTitleStyle,
                animTitleMaxLines = maxLines
            )
        }
    }
    // The Box layers the children: the icons are pinned to the top corners and the full-width
    // title sits under them, kept clear by its padding.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The outer padding is applied before clip and the click, so the margin is not clickable.
        // The inner buttonPadding enlarges the touch area around the icon.
        Icon(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(
                    start = 8.dp,
                    top = animProgressState.value.animMarginTop
                )
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(animationDuration = 200, onClick = { onBackPressed() })
                .padding(configData.buttonPadding)
                .size(configData.buttonSize),
            painter = painterResource(R.drawable.baseline_arrow_back_24),
            contentDescription = "Back Button",
            tint = colorResource(R.color.workout_library_primary)
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(animProgressState.value.animTitlePaddingValues),
            text = topBarTitle,
            color = colorResource(R.color.primary_title_text_color),
            overflow = TextOverflow.Ellipsis,
            maxLines = animProgressState.value.animTitleMaxLines,
            style = animProgressState.value.animTitleStyle
        )

        // Mirrors the back icon on the end side, sharing the same animated top margin so both
        // icons move together.
        Icon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = animProgressState.value.animMarginTop,
                    end = 8.dp
                )
                .clip(RoundedCornerShape(4.dp))
                .animateSingleClick(animationDuration = 200, onClick = { onCreateOwnWorkoutButtonClicked() })
                .padding(configData.buttonPadding)
                .size(configData.buttonSize),
            painter = painterResource(R.drawable.baseline_add_24),
            contentDescription = "Create New Workout Button",
            tint = colorResource(R.color.workout_library_primary)
        )
    }
}

@ThemePreviews
@Composable
private fun Preview() {
    AppTheme {
    }
}
