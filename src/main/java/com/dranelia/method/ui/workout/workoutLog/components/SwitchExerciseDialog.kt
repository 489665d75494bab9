/*
 * Renders a stateless confirmation dialog for replacing one exercise with another in a workout
 * log. Everything shown comes from SwitchExerciseDialogUiData, and every interaction becomes a
 * SwitchExerciseDialogEvent passed to onEvent. Radio selection and the notes checkbox therefore
 * change only when the caller sends back new uiData. The progression warning and the
 * transfer-notes checkbox appear only when their flags in uiData are set. SwitchExerciseDialog
 * lays out the card inside AppDialogV2 and hands each scope row to SwitchScopeRadioItem, both rows
 * sharing one path back to ScopeSelected.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.image.AnimCheckedIconV2
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.DraneliaColorScheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.ui.components.AppDialogV2
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogEvent
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope

/**
 * Dialog for switching an exercise to another one, with a choice of scope.
 *
 * Dialog lifecycle:
 *   - Dismissing the dialog sends OnDismissed
 *   - Cancel and the close button call onContentGone()
 *   - Proceed sends Proceed, then calls onContentGone()
 */
@Composable
fun SwitchExerciseDialog(
    uiData: SwitchExerciseDialogUiData,
    isDarkMode: Boolean = isSystemInDarkTheme(),
    onEvent: (SwitchExerciseDialogEvent) -> Unit,
) {

    // Text colors, the warning background and the radio's unselected color come from this
    // composition-local scheme, while surfaces, borders and buttons use MaterialTheme, so both
    // must be provided above this call; the preview wraps the dialog in AppTheme for this.
    val scheme = LocalDraneliaColorScheme.current

    // AppDialogV2 hands its content an onContentGone callback, which the card calls from Cancel,
    // from the close icon and after Proceed; onDialogGone is the only place OnDismissed is sent
    // from this function.
    AppDialogV2(
        onDialogGone = { onEvent(SwitchExerciseDialogEvent.OnDismissed) }
    ) { onContentGone ->

        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(MaterialTheme.colorScheme.background)
                .singleClick(showRipple = false) { }
        ) {

            // The enclosing card has an empty singleClick without ripple, which makes the card
            // itself a click target, so taps on its blank areas stop there instead of reaching
            // whatever lies beneath it in the dialog.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {

                Spacer(modifier = Modifier.height(8.dp))

                // copy overrides only the color of the dialogTitle style, so its font, size and
                // other settings stay as defined there.
                Text(
                    text = stringResource(R.string.switch_exercise),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.dialogTitle.copy(color = scheme.primaryTextColor)
                )

                Spacer(modifier = Modifier.height(8.dp))

                // ── From "Current" to "New" ───────────────────────────────
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = buildAnnotatedString {
                        // Spaces are appended inside the normal-style spans so only the names are
                        // italic; with the preview data the line reads the from-resource, “Back
                        // Squat” in italics, the to-resource, then “Front Squat” in italics.
                        withStyle(style = SpanStyle(fontStyle = FontStyle.Normal)) {
                            append(stringResource(R.string.switch_exercise_from))
                            append(" ")
                        }
                        withStyle(style = SpanStyle(fontStyle = FontStyle.Italic)) {
                            // The name is inserted as-is between typographic opening and closing
                            // quotes, so an empty name still shows the pair of quotes.
                            append("\u201C${uiData.currentExerciseName}\u201D")
                        }
                        withStyle(style = SpanStyle(fontStyle = FontStyle.Normal)) {
                            append(" ")
                            append(stringResource(R.string.switch_exercise_to))
                            append(" ")
                        }
                        withStyle(style = SpanStyle(fontStyle = FontStyle.Italic)) {
                            append("\u201C${uiData.newExerciseName}\u201D")
                        }
                    },
                    color = scheme.primaryTextColor,
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.dialogContent
                )

                // ── Progression warning ───────────────────────────────────
                if (uiData.showProgressionWarning) {
                    // The spacer sits inside the if, so when the warning is hidden the gap above
                    // the radio options is only the 16dp spacer below rather than 12 plus 16.
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(scheme.warningBackground)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = buildAnnotatedString {
                                // The "! " marker uses a fixed color and bold weight instead of a
                                // scheme color, so it looks the same in both themes, while the
                                // message text that follows uses scheme.primaryTextColor.
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFFE20013),
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append("! ")
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = scheme.primaryTextColor
                                    )
                                ) {
                                    append(
                                        stringResource(
                                            R.string.switch_exercise_progression_warning
                                        )
                                    )
                                }
                            },
                            style = AppTextStyle.dialogContent
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // ── Scope radio options ───────────────────────────────────
                SwitchScopeRadioItem(
                    scope = SwitchScope.ALL_UPCOMING,
                    label = stringResource(R.string.switch_exercise_all_upcoming),
                    isSelected = uiData.selectedScope == SwitchScope.ALL_UPCOMING,
                    scheme = scheme,
                    onScopeSelected = remember(onEvent) {
                        { scope -> onEvent(SwitchExerciseDialogEvent.ScopeSelected(scope)) }
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Each onScopeSelected lambda is remembered keyed on onEvent, so it keeps its
                // identity across recompositions, which also keeps the remember(scope,
                // onScopeSelected) key inside SwitchScopeRadioItem stable; the two rows differ
                // only in scope, label and the selectedScope value they match.
                SwitchScopeRadioItem(
                    scope = SwitchScope.THIS_WORKOUT_ONLY,
                    label = stringResource(R.string.switch_exercise_this_workout_only),
                    isSelected = uiData.selectedScope == SwitchScope.THIS_WORKOUT_ONLY,
                    scheme = scheme,
                    onScopeSelected = remember(onEvent) {
                        { scope -> onEvent(SwitchExerciseDialogEvent.ScopeSelected(scope)) }
                    }
                )

                // ── Transfer notes checkbox ───────────────────────────────
                if (uiData.showTransferNotesCheckbox) {
                    // As with the warning, the spacer is inside the if, so a hidden checkbox
                    // leaves only the 16dp gap before the buttons.
                    Spacer(modifier = Modifier.height(12.dp))
                    // The whole row, label included, is the tap target and only emits
                    // TransferNotesToggled; the icon shows uiData.isTransferNotes, so it flips
                    // only after the caller updates uiData.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateSingleClick(
                                onClick = remember(onEvent) {
                                    { onEvent(SwitchExerciseDialogEvent.TransferNotesToggled) }
                                }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the selected border color depends on isDarkMode, which defaults to
                        // the system setting but can be passed explicitly; both background colors
                        // are transparent, so the icon is drawn as an outline in either state.
                        AnimCheckedIconV2(
                            modifier = Modifier.size(16.dp),
                            shape = RoundedCornerShape(2.dp),
                            isSelected = uiData.isTransferNotes,
                            selectedBorderColor = if (isDarkMode) {
                                Color(0xFF4D8CFF)
                            } else {
                                Color(0xFF0066FF)
                            },
                            selectedBgColor = Color.Transparent,
                            unselectedBorderColor = Color(0xFF666F8D),
                            unSelectedBgColor = Color.Transparent,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.switch_exercise_transfer_notes),
                            color = scheme.primaryTextColor,
                            style = AppTextStyle.dialogContent
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // ── Action buttons ────────────────────────────────────────
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons take weight(1f), so they split what remains after the 16dp
                    // spacer equally; a 300dp row, for example, gives each 142dp. Cancel only
                    // calls onContentGone and sends no event of its own.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(30.dp)
                            .border(
                                width = 1.dp,
                                color = MaterialTheme.colorScheme.primary,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .clip(RoundedCornerShape(4.dp))
                            .animateSingleClick(
                                onClick = remember(onContentGone) { { onContentGone() } }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier.align(Alignment.Center),
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 15.sp,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight(600),
                                lineHeight = 20.sp
                            )
                        )
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                    // The remember keys list both callbacks because the lambda calls both; keying
                    // on only one would keep an outdated reference to the other after it changes.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(30.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(MaterialTheme.colorScheme.primary)
                            .animateSingleClick(
                                onClick = remember(onContentGone, onEvent) {
                                    {
                                        // Proceed is sent before onContentGone, so the listener
                                        // receives it while the content is still shown and ahead
                                        // of anything that calling onContentGone sets off.
                                        onEvent(SwitchExerciseDialogEvent.Proceed)
                                        onContentGone()
                                    }
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.switch_exercise_proceed),
                            modifier = Modifier.align(Alignment.Center),
                            style = TextStyle(
                                color = scheme.primaryButtonText,
                                fontSize = 15.sp,
                                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                                fontWeight = FontWeight(600),
                                lineHeight = 20.sp
                            )
                        )
                    }
                }
            }

            // Close button top-right
            Icon(
                painter = painterResource(R.drawable.ic_close_round_28),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(3.dp)
                    .size(50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        onClick = remember(onContentGone) { { onContentGone() } }
                    )
                    .padding(13.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

// ── Scope radio item ──────────────────────────────────────────────────────────

/**
 * A tappable row with a radio button and a label; tapping the row
 * selects [scope]. The selected row gets a primary-colored border.
 */
@Composable
private fun SwitchScopeRadioItem(
    scope: SwitchScope,
    label: String,
    isSelected: Boolean,
    scheme: DraneliaColorScheme,
    onScopeSelected: (SwitchScope) -> Unit,
) {
    // An unselected row keeps its border but in a transparent color, so both states use the same
    // modifier chain and only the color changes.
    val borderColor = if (isSelected) {
        MaterialTheme.colorScheme.primary
    } else {
        Color.Transparent
    }

    // Clip and border share the 8dp shape, so the background and click feedback stay inside the
    // outline; the inner padding comes after animateSingleClick, so the padded area is part of the
    // tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .animateSingleClick(onClick = remember(scope, onScopeSelected) {
                { onScopeSelected(scope) }
            })
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onClick = null leaves the RadioButton with no click handling of its own, so a tap
        // anywhere in the row goes through the row's handler and the button only shows isSelected.
        RadioButton(
            selected = isSelected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
                unselectedColor = scheme.deselected
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The label uses a fixed 14sp style instead of AppTextStyle.dialogContent, so it does not
        // follow changes to that shared style.
        Text(
            text = label,
            style = TextStyle(
                color = scheme.primaryTextColor,
                fontSize = 14.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                lineHeight = 20.sp
            )
        )
    }
}

// ── Preview ───────────────────────────────────────────────────────────────────

@Preview(showBackground = true)
@Composable
private fun SwitchExerciseDialogPreview() {
    // The preview data turns on both optional blocks and preselects ALL_UPCOMING, so every section
    // of the dialog renders; onEvent ignores all events, so taps change nothing here.
    AppTheme {
        SwitchExerciseDialog(
            uiData = SwitchExerciseDialogUiData(
                currentExerciseName = "Back Squat",
                newExerciseName = "Front Squat",
                selectedScope = SwitchScope.ALL_UPCOMING,
                isTransferNotes = false,
                showProgressionWarning = true,
                showTransferNotesCheckbox = true,
            ),
            onEvent = {}
        )
    }
}
