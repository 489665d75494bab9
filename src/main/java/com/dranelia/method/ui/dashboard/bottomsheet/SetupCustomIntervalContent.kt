/*
 * Renders the setup form for a custom interval timer as stateless Compose UI. Every shown value
 * comes from the passed SetupCustomInterval state, and every edit, back, cancel and play tap goes
 * out as a SetupCustomIntervalEvent through onEvent, so the caller owns the state and recomputes
 * the total. SetupCustomIntervalContent stacks a top bar, the time rows, a rounds row, a total row
 * and a play button in a scrollable column. Each time row uses TimeInputGroup, which pairs two
 * NumberInputField instances. NumberInputField filters each edit before forwarding it, so rejected
 * keystrokes never reach onEvent and the field keeps showing the caller's last value.
 */
package com.dranelia.method.ui.dashboard.bottomsheet

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import com.dranelia.method.ui.dashboard.model.customTimer.SetupCustomIntervalEvent

/**
 * Size shared by every NumberInputField. RoundsRow's trailing Spacer repeats the same 64 by 32 dp
 * as literals, so changing this constant alone would shift the rounds field out of line with the
 * minutes fields above and below it.
 */
val CUSTOM_TIMER_FIELD_SIZE = DpSize(64.dp, 32.dp)

/**
 * Builds the whole sheet from uiState and holds no form state of its own, so the caller must feed
 * back updated TextFieldValues for typing to appear. The default arguments only supply an empty
 * state and a no-op handler.
 */
@Composable
fun SetupCustomIntervalContent(
    modifier: Modifier = Modifier,
    uiState: DashboardBottomSheetState.CustomTimer.SetupCustomInterval = DashboardBottomSheetState.CustomTimer.SetupCustomInterval(),
    onEvent: (SetupCustomIntervalEvent) -> Unit = {},
) {
    val dranelia = LocalDraneliaColorScheme.current
    val custom = LocalCustomTimerColorScheme.current
    // Used below to drop focus when the background is tapped.
    val focusManager = LocalFocusManager.current

    // The column's singleClick clears focus, which ends editing of the active field and lets an
    // empty field show its "00" placeholder again. Vertical scrolling keeps the play button
    // reachable when the content is taller than the sheet.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .singleClick { focusManager.clearFocus() }
            .verticalScroll(rememberScrollState()),
    ) {
        // Back and Cancel are sent as separate events, so the caller decides how each one leaves
        // this step.
        CustomIntervalSheetTopBar(
            onBackClick = { onEvent(SetupCustomIntervalEvent.OnBackClick) },
            onCancelClick = {
                onEvent(
                    SetupCustomIntervalEvent.OnCancelClick
                )
            },
        )
        Spacer(
            Modifier
                .background(custom.dividerColor)
                .fillMaxWidth()
                .height(1.dp),
        )
        Text(
            text = stringResource(R.string.configure_workout_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            color = dranelia.descriptionTextColor,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 20.sp,
                letterSpacing = (-0.08).sp,
                textAlign = TextAlign.Center,
            ),
        )

        // Each TimeRow sends minutes and seconds as separate events carrying the already filtered
        // TextFieldValue, including its selection, so the caller can store it as is.
        TimeRow(
            label = stringResource(R.string.warm_up_label),
            minutes = uiState.warmUpMinutes,
            seconds = uiState.warmUpSeconds,
            onMinutesChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnWarmUpMinutesChange(
                        it,
                    ),
                )
            },
            onSecondsChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnWarmUpSecondsChange(
                        it,
                    ),
                )
            },
        )
        // This divider is inset by 16 dp, unlike the full-width one under the top bar, and
        // separates warm-up from the rounds, interval and rest block.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(custom.dividerColor)
                .fillMaxWidth()
                .height(1.dp),
        )
        // Rounds use a single non-seconds field, so they follow the minutes rule of at most two
        // digits: typing a third digit into "99" is dropped.
        RoundsRow(
            label = stringResource(R.string.rounds_label),
            value = uiState.rounds,
            onRoundsChange = { onEvent(SetupCustomIntervalEvent.OnRoundsChange(it)) },
        )

        // The interval events carry a Setup suffix, unlike the other rows' events, so handlers
        // must match these exact names.
        TimeRow(
            label = stringResource(R.string.interval_label),
            minutes = uiState.intervalMinutes,
            seconds = uiState.intervalSeconds,
            onMinutesChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnIntervalMinutesChangeSetup(
                        it,
                    ),
                )
            },
            onSecondsChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnIntervalSecondsChangeSetup(
                        it,
                    ),
                )
            },
        )
        TimeRow(
            label = stringResource(R.string.rest),
            minutes = uiState.restMinutes,
            seconds = uiState.restSeconds,
            onMinutesChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnRestMinutesChange(
                        it,
                    ),
                )
            },
            onSecondsChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnRestSecondsChange(
                        it,
                    ),
                )
            },
        )
        Spacer(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(custom.dividerColor)
                .fillMaxWidth()
                .height(1.dp),
        )
        // isLastRow is true only here, so only the cooldown seconds field shows a Done key; every
        // other field, the cooldown minutes included, shows Next.
        TimeRow(
            label = stringResource(R.string.cooldown_label),
            minutes = uiState.coolDownMinutes,
            seconds = uiState.coolDownSeconds,
            isLastRow = true,
            onMinutesChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnCoolDownMinutesChange(
                        it,
                    ),
                )
            },
            onSecondsChange = {
                onEvent(
                    SetupCustomIntervalEvent.OnCoolDownSecondsChange(
                        it,
                    ),
                )
            },
        )

        Spacer(modifier = Modifier.height(24.dp))
        // The total string is shown exactly as the state gives it; isZeroTotal only switches its
        // colour to the placeholder colour.
        TotalRow(
            totalTime = uiState.totalTime,
            isZero = uiState.isZeroTotal,
        )
        Spacer(modifier = Modifier.height(34.dp))

        // The same isPlayButtonEnabled flag drives both the click handler's enabled state and the
        // tint, so the button's look and clickability always change together.
        Image(
            painter = painterResource(id = R.drawable.ic_play_circle),
            contentDescription = stringResource(R.string.play_custom_interval),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .size(60.dp)
                .clip(RoundedCornerShape(60.dp))
                .animateSingleClick(
                    enabled = uiState.isPlayButtonEnabled,
                    200,
                    onClick = { onEvent(SetupCustomIntervalEvent.OnPlayClick) },
                ),
            colorFilter = ColorFilter.tint(
                if (uiState.isPlayButtonEnabled)
                    MaterialTheme.colorScheme.primary
                else
                    custom.setupCustomIntervalInactivePlayBtn,
            ),
        )

        Spacer(modifier = Modifier.height(48.dp))
    }
}

/**
 * The Box stacks the three labels with separate alignments, so the title stays centred whatever
 * the widths of Cancel on the start side and Back on the end side.
 */
@Composable
private fun CustomIntervalSheetTopBar(
    onBackClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    val dranelia = LocalDraneliaColorScheme.current
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(50.dp),
    ) {
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .animateSingleClick(onClick = onCancelClick),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 20.sp,
                letterSpacing = (-0.08).sp,
            ),
        )
        Text(
            text = stringResource(R.string.custom_interval),
            modifier = Modifier.align(Alignment.Center),
            color = dranelia.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            ),
        )
        Text(
            text = stringResource(R.string.back),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .animateSingleClick(onClick = onBackClick),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 20.sp,
                letterSpacing = (-0.08).sp,
            ),
        )
    }
}

/**
 * SpaceBetween pushes the label to the start and the input group to the end, so the fields of all
 * rows line up on the right edge.
 */
@Composable
private fun TimeRow(
    label: String,
    minutes: TextFieldValue,
    seconds: TextFieldValue,
    isLastRow: Boolean = false,
    onMinutesChange: (TextFieldValue) -> Unit,
    onSecondsChange: (TextFieldValue) -> Unit,
) {
    val dranelia = LocalDraneliaColorScheme.current
    Row(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = dranelia.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            ),
        )

        TimeInputGroup(
            minutes = minutes,
            seconds = seconds,
            isLastRow = isLastRow,
            onMinutesChange = onMinutesChange,
            onSecondsChange = onSecondsChange,
        )
    }
}

/**
 * Builds the rounds line to the same total width as a TimeInputGroup, so its single field lands in
 * the same column as the minutes fields.
 */
@Composable
private fun RoundsRow(
    label: String,
    value: TextFieldValue,
    onRoundsChange: (TextFieldValue) -> Unit,
) {
    val dranelia = LocalDraneliaColorScheme.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = dranelia.primaryTextColor,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            ),
        )


        // mirror width to match TimeInputGroup
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NumberInputField(
                value = value,
                isSecondField = false,
                onValueChange = onRoundsChange,
            )
            // The colon is laid out but drawn at zero alpha, with the same font size and padding
            // as the visible colon in TimeInputGroup, so it takes up the same width.
            Text(
                text = ":",
                modifier = Modifier
                    .alpha(0f)
                    .padding(horizontal = 8.dp),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    lineHeight = 20.sp,
                ),
            )
            // Stands in for the seconds field and must stay equal to CUSTOM_TIMER_FIELD_SIZE for
            // the alignment to hold.
            Spacer(modifier = Modifier.size(64.dp, 32.dp))
        }
    }
}

/**
 * Shows a fixed label followed by the caller's total text on a rounded 42 dp strip; isZero only
 * changes the colour of the total.
 */
@Composable
private fun TotalRow(
    totalTime: String,
    isZero: Boolean = false,
) {
    val custom = LocalCustomTimerColorScheme.current
    val dranelia = LocalDraneliaColorScheme.current
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(42.dp)
            .background(custom.totalTimeBgColor, RoundedCornerShape(12.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.total_uppercase_colon),
            modifier = Modifier.padding(end = 3.dp),
            color = dranelia.primaryTextColor,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            ),
        )
        Text(
            text = totalTime,
            color = if (isZero) custom.placeholderColor else dranelia.primaryTextColor,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 22.sp,
                letterSpacing = (-0.41).sp,
            ),
        )
    }
}

/**
 * Only the seconds field is marked isSecondField, which gives it the 0 to 59 clamp, and only it
 * receives isLastRow, so the minutes field always shows Next.
 */
@Composable
private fun TimeInputGroup(
    minutes: TextFieldValue,
    seconds: TextFieldValue,
    isLastRow: Boolean = false,
    onMinutesChange: (TextFieldValue) -> Unit,
    onSecondsChange: (TextFieldValue) -> Unit,
) {
    val dranelia = LocalDraneliaColorScheme.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        NumberInputField(
            value = minutes,
            isSecondField = false,
            onValueChange = onMinutesChange,
        )
        Text(
            text = ":",
            modifier = Modifier.padding(horizontal = 8.dp),
            style = TextStyle(
                color = dranelia.primaryTextColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 20.sp,
            ),
        )
        NumberInputField(
            value = seconds,
            isSecondField = true,
            isLastRow = isLastRow,
            onValueChange = onSecondsChange,
        )
    }
}

/**
 * A controlled single-line digit field used for minutes, seconds and rounds. It shows whatever
 * value the caller passes and forwards only edits that pass the digit and range checks below.
 */
@Composable
fun NumberInputField(
    value: TextFieldValue,
    isSecondField: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    isLastRow: Boolean = false,
) {
    val dranelia = LocalDraneliaColorScheme.current
    val custom = LocalCustomTimerColorScheme.current
    // Local focus state, updated by onFocusChanged, used only to decide whether the empty
    // placeholder is drawn.
    var isFocused by remember { mutableStateOf(false) }
    val borderColor = MaterialTheme.colorScheme.primary
    val shape = RoundedCornerShape(8.dp)

    // The border always uses the primary colour; focus changes only the placeholder, not the
    // outline.
    val fieldModifier = Modifier
        .size(CUSTOM_TIMER_FIELD_SIZE)
        .clip(shape)
        .border(1.dp, borderColor, shape)
        .onFocusChanged { isFocused = it.isFocused }

    val fieldStyle = TextStyle(
        color = dranelia.primaryTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        lineHeight = 20.sp,
        textAlign = TextAlign.Center,
    )
    // Number keyboard. Done on the last field and Next elsewhere lets the keyboard action step
    // through the form in order.
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
        imeAction = if (isLastRow) {
            ImeAction.Done
        } else {
            ImeAction.Next
        },
    )
    // Keyed on isSecondField and onValueChange, so the remembered lambda is rebuilt whenever
    // either changes and never calls an outdated callback.
    val onValueChangeHandler = remember(isSecondField, onValueChange) {
        { newValue: TextFieldValue ->
            val passed = TextUtils.isDigitsOnly(newValue.text)

            // When value was passed we can do further checks:
            if (passed) {
                when {
                    // A seconds entry above 59 is replaced by "59" while keeping the new
                    // selection; for example typing "75" forwards "59". Entries such as "05" or
                    // "45" fall through to the next branch unchanged.
                    isSecondField && (newValue.text.toIntOrNull() ?: 0) > 59 ->
                        onValueChange(newValue.copy(text = "59"))

                    // Allow two digits for minutes
                    isSecondField || newValue.text.length < 3 -> {
                        onValueChange(newValue)
                    }
                }
            }
        }
    }

    BasicTextField(
        value = value,
        onValueChange = onValueChangeHandler,
        modifier = fieldModifier,
        textStyle = fieldStyle,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        cursorBrush = SolidColor(dranelia.primaryTextColor),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The text field is drawn first, and the placeholder is centred over it only while
                // the value is empty and the field is unfocused.
                innerTextField()
                if (value.text.isEmpty() && !isFocused) {
                    // "00" is only drawn; the value stays an empty string, and that empty string
                    // is what the caller holds.
                    Text(
                        text = "00",
                        style = TextStyle(
                            color = custom.placeholderColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                            lineHeight = 22.sp,
                            letterSpacing = (-0.41).sp,
                        ),
                    )
                }
            }
        },
    )
}
