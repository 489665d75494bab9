/*
 * Builds the bottom-sheet screen for setting up a countdown: a top bar with Cancel and Back, a
 * divider, a duration title, a minutes:seconds input row with labels under it, a description, and
 * a play button. The screen keeps no state of its own. It shows the minutes, seconds and
 * isPlayButtonEnabled values from the given SetupCountdown state, and turns each tap or edit into
 * a SetupCountdownEvent sent through onEvent. Typed digits only appear once the caller sends back
 * an updated state. Tapping empty space in the sheet clears focus from the fields.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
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
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCountdownEvent

/**
 * The defaults give an empty setup state and a handler that does nothing, so the sheet renders
 * with no arguments. With the default handler, edits never show up, because the fields display
 * only uiState.
 */
@Composable
fun SetupCountdownContent(
    modifier: Modifier = Modifier,
    uiState: DashboardBottomSheetState.CustomTimer.SetupCountdown = DashboardBottomSheetState.CustomTimer.SetupCountdown(),
    onEvent: (SetupCountdownEvent) -> Unit = {},
) {
    // The two theme schemes are read once here and reused below; customTimerColorScheme is also
    // the source of the colour sent with the play event.
    val draneliaColorScheme = LocalDraneliaColorScheme.current
    val customTimerColorScheme = LocalCustomTimerColorScheme.current
    val focusManager = LocalFocusManager.current
    // The click modifier comes before verticalScroll on the same column, so a tap anywhere in the
    // sheet that no child consumes reaches it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .singleClick(showRipple = false) {
                // Clearing focus takes the cursor out of whichever number field is active.
                // showRipple = false keeps these background taps from flashing the whole sheet.
                focusManager.clearFocus()
            }
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // Cancel and Back become two separate events, so the sheet itself decides nothing about
        // navigation; the handler owns that choice.
        CountdownSheetTopBar(
            onBackClick = {
                onEvent(SetupCountdownEvent.OnBackClick)
            },
            onCancelClick = {
                onEvent(SetupCountdownEvent.OnCancelClick)
            },
        )

        // A 1 dp Spacer with a background is used as the divider line under the top bar.
        Spacer(
            modifier = Modifier
                .background(customTimerColorScheme.dividerColor)
                .fillMaxWidth()
                .height(1.dp)
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The title is centred by giving the Text the full width and centring its text, not by
        // aligning the Text within the column.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.duration),
            color = draneliaColorScheme.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            ),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The whole TextFieldValue goes both ways, so cursor and selection survive each edit. Any
        // digit limits or clamping must happen where OnMinutesChange and OnSecondsChange are
        // handled, since this row shows whatever uiState returns.
        TimeInputGroup(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            minutes = uiState.minutes,
            seconds = uiState.seconds,
            onMinutesChange = { onEvent(SetupCountdownEvent.OnMinutesChange(minutes = it)) },
            onSecondsChange = { onEvent(SetupCountdownEvent.OnSecondsChange(it)) },
        )

        Spacer(modifier = Modifier.height(4.dp))

        // The labels use white in dark theme and a fixed grey otherwise, the same rule as the
        // description text below. Changing one without the other makes them differ.
        MinutesAndSecondsDescription(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            subTextStyle = TextStyle(
                color = if (isSystemInDarkTheme()) Color.White else Color(
                    0xFFB8B8B8
                ),
                fontSize = 15.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // isSystemInDarkTheme reads the system setting, so this grey or white does not follow any
        // in-app theme override.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.countdown_to_zero_description),
            style = TextStyle(
                color = if (isSystemInDarkTheme()) Color.White else Color(0xFFB8B8B8),
                fontSize = 15.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            ),
        )

        Spacer(modifier = Modifier.height(26.dp))

        // Only the enabled branch can send OnPlayClick. The disabled branch shows the same
        // drawable as an untinted Image whose click is turned off.
        if (uiState.isPlayButtonEnabled) {
            // The click lambda is remembered with customTimerColorScheme and onEvent as keys, so
            // it is rebuilt only when one of them changes. It therefore never sends a stale colour
            // or an old handler.
            Icon(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(60.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .animateSingleClick(
                        animationDuration = 200,
                        onClick = remember(
                            customTimerColorScheme,
                            onEvent
                        ) {
                            {
                                // The countdown colour comes from the current custom-timer scheme
                                // and travels inside the event. The code that starts the timer
                                // gets it from here, not from its own lookup.
                                onEvent.invoke(
                                    SetupCountdownEvent.OnPlayClick(
                                        countdownColor = customTimerColorScheme.countdownColor,
                                    )
                                )
                            }
                        }
                    ),
                painter = painterResource(id = R.drawable.ic_play_circle),
                contentDescription = stringResource(id = R.string.play_countdown_timer),
                tint = MaterialTheme.colorScheme.primary
            )
        } else {
            // Disabled play button: same look, click does nothing
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(60.dp)
                    .clip(RoundedCornerShape(60.dp))
                    .animateSingleClick(
                        enabled = false,
                        animationDuration = 200,
                        onClick = remember {
                            {}
                        }
                    ),
                painter = painterResource(id = R.drawable.ic_play_circle),
                contentDescription = stringResource(id = R.string.play_countdown_timer),
            )
        }

        // Bottom spacing keeps the play button clear of the sheet's lower edge when the content
        // scrolls to its end.
        Spacer(modifier = Modifier.height(34.dp))
    }
}


/**
 * Three Texts share one 50 dp Box with 16 dp side padding, placed at start, centre and end. The
 * title stays centred however wide the Cancel and Back labels are. Cancel is at the start and Back
 * at the end, and each calls only its own callback.
 */
@Composable
private fun CountdownSheetTopBar(
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp)
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .animateSingleClick(
                    onClick = onCancelClick,
                ),
            text = stringResource(id = R.string.cancel),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 20.sp
            )
        )

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = stringResource(id = R.string.select_timer_countdown_title),
            color = LocalDraneliaColorScheme.current.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp
            )
        )

        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .animateSingleClick(
                    onClick = onBackClick,
                ),
            text = stringResource(id = R.string.back),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.08).sp,
                lineHeight = 20.sp
            )
        )
    }
}

/**
 * Lays out minutes, a colon and seconds in one row. Each field reports changes through its own
 * callback, so the caller can tell which value changed without looking at the text.
 */
@Composable
fun TimeInputGroup(
    modifier: Modifier = Modifier,
    minutes: TextFieldValue,
    seconds: TextFieldValue,
    onMinutesChange: (TextFieldValue) -> Unit,
    onSecondsChange: (TextFieldValue) -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The minutes field passes isSecondField = false and leaves isLastRow at its default.
        // These two flags are the only way the fields differ besides their value and callback.
        NumberInputField(
            value = minutes,
            isSecondField = false,
            onValueChange = onMinutesChange,
        )

        // The colon sits centred in a 20 dp square. MinutesAndSecondsDescription repeats this 20
        // dp gap so its labels keep the same spacing as the inputs.
        Box(modifier = Modifier.size(20.dp)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = ":",
                style = TextStyle(
                    color = LocalDraneliaColorScheme.current.primaryTextColor,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp
                )
            )
        }

        // Only the seconds field passes isLastRow = true, and the two fields differ in isSecondField.
        NumberInputField(
            value = seconds,
            isSecondField = true,
            onValueChange = onSecondsChange,
            isLastRow = true,
        )
    }
}


/**
 * Places the "minutes" and "seconds" labels in two CUSTOM_TIMER_FIELD_SIZE boxes around a 20 dp
 * gap, mirroring TimeInputGroup. The caller passes the style, so the colour rule stays in
 * SetupCountdownContent.
 */
@Composable
fun MinutesAndSecondsDescription(
    modifier: Modifier = Modifier,
    subTextStyle: TextStyle,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed-size box centres the label within a slot the width of a field, whatever the
        // length of the translated word.
        Box(modifier = Modifier.size(CUSTOM_TIMER_FIELD_SIZE)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.minutes),
                style = subTextStyle
            )
        }

        // This empty 20 dp box stands in for the colon box of the input row; change both together
        // to keep them in line.
        Box(modifier = Modifier.size(20.dp))

        // The seconds label uses the same fixed slot and centring as the minutes label, so both
        // labels line up symmetrically under the pair of fields.
        Box(modifier = Modifier.size(CUSTOM_TIMER_FIELD_SIZE)) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.seconds),
                style = subTextStyle
            )
        }
    }
}
