/*
 * Renders the bottom-sheet form for setting up an EMOM timer. It shows a top bar, two
 * minute/second input groups (an "every" interval and a "for" duration) and a play button. The
 * composable keeps no state of its own: every value it shows comes from uiState, and every tap or
 * edit is sent to onEvent as a SetupEmomEvent. The caller must therefore apply each event and pass
 * back a new uiState before the screen changes. The private EmomSheetTopBar draws the header and
 * reports its two taps back through SetupEmomContent, which maps them to events.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.SetupEmomEvent

/**
 * All parameters have defaults, so it can be called with no arguments; in that case it draws a
 * default SetupEmom state and drops every event.
 */
@Composable
fun SetupEmomContent(
    modifier: Modifier = Modifier,
    uiState: DashboardBottomSheetState.CustomTimer.SetupEmom = DashboardBottomSheetState.CustomTimer.SetupEmom(),
    onEvent: (SetupEmomEvent) -> Unit = {},
) {
    val scheme = LocalDraneliaColorScheme.current
    // Reads the system dark-mode setting, not the app theme, to pick white or grey for the
    // secondary text.
    val isDarkMode = isSystemInDarkTheme()
    // Shared by the description, the subtitle and both MinutesAndSecondsDescription calls, so
    // editing it changes all four texts at once.
    val trailingTextStyle = TextStyle(
        color = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFFB8B8B8),
        fontSize = 15.sp,
        fontWeight = FontWeight(400),
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        letterSpacing = (-0.41).sp,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp,
    )
    val focusManager = LocalFocusManager.current

    // A tap anywhere on the column that no child consumes clears focus, taking focus away from any
    // active time field. verticalScroll lets the content scroll when the sheet is shorter than the
    // form.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .singleClick(onClick = {
                focusManager.clearFocus()
            })
            .verticalScroll(rememberScrollState()),
    ) {
        // Back and Cancel become two separate events; this composable does not decide what either
        // one does.
        EmomSheetTopBar(
            onBackClick = {
                onEvent(SetupEmomEvent.OnBackClick)
            },
            onCancelClick = {
                onEvent(SetupEmomEvent.OnCancelClick)
            },
        )
        // One-pixel-high divider (1.dp) that separates the top bar from the form.
        Spacer(
            modifier = Modifier
                .background(LocalCustomTimerColorScheme.current.dividerColor)
                .fillMaxWidth()
                .height(1.dp),
        )
        Spacer(
            modifier = Modifier.height(24.dp),
        )
        Text(
            text = stringResource(R.string.setup_emom_timer_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = trailingTextStyle,
        )
        Spacer(
            modifier = Modifier.height(16.dp),
        )
        Text(
            text = stringResource(R.string.emom_every_label),
            modifier = Modifier
                .fillMaxWidth(),
            color = scheme.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            ),
        )
        Spacer(
            modifier = Modifier.height(8.dp),
        )
        // Inputs for the "every" interval. This composable passes down the state values and keeps
        // no edits itself, so an edit reaches uiState only through the OnEvery…Change events.
        TimeInputGroup(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            minutes = uiState.everyMinutes,
            seconds = uiState.everySeconds,
            onMinutesChange = {
                onEvent(SetupEmomEvent.OnEveryMinutesChange(it))
            },
            onSecondsChange = {
                onEvent(SetupEmomEvent.OnEverySecondsChange(it))
            },
        )
        Spacer(
            modifier = Modifier.height(4.dp),
        )
        // Labels under the "every" fields, styled with the shared secondary text style.
        MinutesAndSecondsDescription(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            subTextStyle = trailingTextStyle,
        )

        Spacer(
            modifier = Modifier.height(16.dp),
        )
        Text(
            text = stringResource(R.string.emom_for_label),
            modifier = Modifier
                .fillMaxWidth(),
            color = scheme.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            ),
        )
        Spacer(
            modifier = Modifier.height(8.dp),
        )
        // Inputs for the "for" duration. They work like the "every" group but report through their
        // own OnFor…Change events, so the two pairs never overwrite each other.
        TimeInputGroup(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            minutes = uiState.forMinutes,
            seconds = uiState.forSeconds,
            onMinutesChange = {
                onEvent(SetupEmomEvent.OnForMinutesChange(it))
            },
            onSecondsChange = {
                onEvent(SetupEmomEvent.OnForSecondsChange(it))
            },
        )
        Spacer(
            modifier = Modifier.height(4.dp),
        )
        MinutesAndSecondsDescription(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            subTextStyle = trailingTextStyle,
        )
        Spacer(
            modifier = Modifier.height(16.dp),
        )
        Text(
            text = stringResource(R.string.select_timer_emom_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = trailingTextStyle,
        )
        Spacer(
            modifier = Modifier.height(28.dp),
        )
        // uiState.isPlayButtonEnabled is the only thing that decides whether a play tap can reach
        // onEvent. The enabled branch uses Icon tinted with the theme's primary color. The
        // disabled branch uses Image, which draws the drawable in its own colors, so the two
        // states can differ in color.
        if (uiState.isPlayButtonEnabled) {
            // The clip uses a 60dp corner radius on a 60dp box. The radius is clamped to half the
            // side (30dp), so the clickable shape is a full circle.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(60.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .animateSingleClick(animationDuration = 200) {
                        // Sent only from this enabled branch. The disabled button's click lambda
                        // is empty and switched off, so it never sends OnPlayClick.
                        onEvent(SetupEmomEvent.OnPlayClick)
                    },
                painter = painterResource(R.drawable.ic_play_circle),
                contentDescription = stringResource(R.string.play_countdown_timer),
                tint = MaterialTheme.colorScheme.primary,
            )
        } else {
            // Disabled state: the button keeps its look but clicking does nothing
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(60.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .animateSingleClick(enabled = false, animationDuration = 200) {},
                painter = painterResource(R.drawable.ic_play_circle),
                contentDescription = stringResource(R.string.play_countdown_timer),
            )
        }
        // Bottom padding below the play button, which is also the end of the scrollable content.
        Spacer(
            modifier = Modifier.height(34.dp),
        )
    }
}

/**
 * Draws a 50dp-high header row inside 16dp horizontal padding. The Box stacks three texts: Cancel
 * pinned to the start, the title centered and Back pinned to the end. Because they share one Box
 * and are not laid out in a Row, long translated strings can overlap instead of wrapping. Each tap
 * is passed up as a plain callback.
 */
@Composable
private fun EmomSheetTopBar(
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    val scheme = LocalDraneliaColorScheme.current
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp),
    ) {
        // Cancel and Back use the primary color and a smaller 14sp style so they read as actions,
        // unlike the 15sp title.
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .animateSingleClick {
                    // Invoked through animateSingleClick, the same click wrapper the play button
                    // uses.
                    onCancelClick.invoke()
                },
            text = stringResource(R.string.cancel),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 20.sp,
            ),
        )
        // The title is centered in the whole Box, not in the space left between the two buttons.
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            text = stringResource(R.string.select_timer_emom_title),
            color = scheme.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            ),
        )
        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .animateSingleClick {
                    // Back sits at the end and Cancel at the start, even though the callbacks are
                    // declared in the opposite order.
                    onBackClick.invoke()
                },
            text = stringResource(R.string.back),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(500),
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 20.sp,
            ),
        )
    }
}
