/*
 * Renders the sets of a timed exercise: a header row with two column labels, then one row per set
 * with a set label, a pill-shaped timer button and a remove icon. QSWTimedView is the entry point.
 * It hands the exercise's sets to TimedSetList, which binds each index-taking parent callback to
 * its row index. TimedItem therefore gets only no-argument callbacks. All three clickable parts of
 * a row are disabled while the bottom sheet is visible, and TimerView also blocks its own click
 * once set.isTimerActivated() is true.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateContentSizeAfterFirstShow
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWSetUiData

import kotlinx.collections.immutable.ImmutableList

/**
 * Emits the header and the set column with no container of its own, so the caller's layout stacks
 * them (the Preview wraps them in a Column). Rows are enabled as the negation of
 * isBottomSheetVisible, which defaults to false, so they are clickable unless the caller reports
 * an open sheet.
 */
@Composable
internal fun QSWTimedView(
    exercise: QSWExerciseUiData,
    isBottomSheetVisible: Boolean = false,
    isDarkMode: Boolean,
    onSetTextPressed: (index: Int) -> Unit,
    onTimerSetPressed: (index: Int) -> Unit,
    onRemoveSetPressed: (index: Int) -> Unit
) {
    TimedTitleView(modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_16)))

    // Puts 16dp above and below the set list, separating it from the header and from whatever
    // follows.
    val repeatingAndTimedSetsModifier = Modifier.padding(vertical = 16.dp)

    TimedSetList(
        modifier = repeatingAndTimedSetsModifier,
        sets = exercise.sets,
        enabled = isBottomSheetVisible.not(),
        isDarkMode = isDarkMode,
        onSetTextClicked = onSetTextPressed,
        onTimerSetPressed = onTimerSetPressed,
        onDeleteSet = onRemoveSetPressed
    )
}

/**
 * The labels use the same 1:6 weights and 8dp gap as the set and timer cells in TimedItem, so each
 * label sits centred over its column.
 */
@Composable
private fun TimedTitleView(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.sets_cap),
            modifier = Modifier.weight(weight = 1f),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Center
            )
        )

        Spacer(Modifier.width(width = 8.dp))

        Text(
            text = stringResource(R.string.time_cap),
            modifier = Modifier.weight(weight = 6f),
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = AppTypography.fontSize12LineHeight16FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Center
            )
        )

        // Takes the place of the remove-icon column of each set row so the weighted labels share
        // the same remaining width as the row cells.
        Spacer(Modifier.width(42.dp))
    }
}

/**
 * Lays the rows out 12dp apart and passes the column's size changes to
 * animateContentSizeAfterFirstShow with a 200 ms tween.
 */
@Composable
private fun TimedSetList(
    modifier: Modifier = Modifier,
    sets: ImmutableList<QSWSetUiData>,
    enabled: Boolean,
    isDarkMode: Boolean,
    onSetTextClicked: (setIndex: Int) -> Unit,
    onTimerSetPressed: (setIndex: Int) -> Unit,
    onDeleteSet: (setIndex: Int) -> Unit
) {
    Column(
        modifier = modifier.animateContentSizeAfterFirstShow(tween(200)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_12)),
        horizontalAlignment = Alignment.Start
    ) {
        // Each wrapper is remembered with the callback and the index as keys, so it is rebuilt
        // only when one of them changes. Rows are not keyed by set, so a deleted set shifts later
        // rows up. For example, after removing set 0 of three, the former set 1 reports index 0.
        // Callers must treat the index as the current position, not a stable identity.
        sets.forEachIndexed { index, set ->
            val onSetTextClick = remember(onSetTextClicked, index) {
                { onSetTextClicked(index) }
            }
            val onTimerSetClick = remember(onTimerSetPressed, index) {
                { onTimerSetPressed(index) }
            }
            val onDeleteSetClick = remember(onDeleteSet, index) {
                { onDeleteSet(index) }
            }
            TimedItem(
                set = set,
                enabled = enabled,
                isDarkMode = isDarkMode,
                onSetTextClicked = onSetTextClick,
                onTimerSetPressed = onTimerSetClick,
                onDeleteSet = onDeleteSetClick
            )
        }
    }
}

/**
 * The set-label cell and the timer share a 1:6 weight split of the width left after two 8dp
 * spacers and the remove icon. The label and timer use a 200 ms debounce, and removal uses 300 ms.
 */
@Composable
private fun TimedItem(
    set: QSWSetUiData,
    enabled: Boolean = true,
    isDarkMode: Boolean,
    onSetTextClicked: () -> Unit,
    onTimerSetPressed: () -> Unit,
    onDeleteSet: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The whole 36dp-high weighted cell is the tap target for the set label. The text is
        // centred by its own align modifier even though the box's contentAlignment is TopStart.
        Box(
            modifier = Modifier.animateSingleClick(
                enabled = enabled,
                debounceTime = 200,
                onClick = onSetTextClicked
            )
                .weight(1f)
                .height(36.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The colour comes from the set's own light and dark values, chosen by the isDarkMode
            // flag passed down rather than read from the theme here.
            Text(
                text = set.setText,
                modifier = Modifier.align(Alignment.Center),
                overflow = TextOverflow.Visible,
                maxLines = 1,
                style = AppTypography.fontSize15LineHeight20FontWeight500.copy(
                    color = if (isDarkMode) set.darkTextColor else set.lightTextColor,
                    textAlign = TextAlign.Center
                )
            )
        }

        Spacer(Modifier.width(width = 8.dp))

        TimerView(
            modifier = Modifier
                .weight(6f)
                .height(36.dp),
            set = set,
            enabled = enabled,
            onPlayTimer = onTimerSetPressed
        )

        Spacer(Modifier.width(width = 8.dp))

        // Clipping comes before the click modifier, so its feedback is bounded by a circle.
        // Padding comes after it, so the touch target is 16dp plus 8dp on each side, 32dp in
        // total.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "button remove set",
            modifier = Modifier
                .clip(CircleShape)
                .animateSingleClick(
                    enabled = enabled,
                    animationDuration = 200,
                    debounceTime = 300L,
                    onClick = onDeleteSet
                )
                .padding(8.dp)
                .size(16.dp),
            tint = colorResource(android.R.color.holo_red_dark)
        )
    }
}

/**
 * Every visual choice branches on set.isTimerActivated(). When it is true, the border and fill
 * share timer_completed_bg, an in-progress icon leads the text, the text uses
 * timer_completed_text_color, and the pill is not clickable. When it is false, the border and text
 * use the theme primary colour and a play icon trails the text.
 */
@Composable
private fun TimerView(
    modifier: Modifier = Modifier,
    set: QSWSetUiData,
    enabled: Boolean,
    onPlayTimer: () -> Unit
) {
    // The modifiers run clip, click, border, background and then padding. The border is therefore
    // drawn over the background, and the 8dp vertical padding lies inside the coloured pill and
    // its tap area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(32.dp))
            .animateSingleClick(
                enabled = !set.isTimerActivated() && enabled,
                debounceTime = 200,
                onClick = onPlayTimer
            )
            .border(
                width = dimensionResource(R.dimen.border_2),
                color = if (set.isTimerActivated()) {
                    colorResource(R.color.timer_completed_bg)
                } else {
                    DraneliaTheme.colorScheme.primary
                },
                shape = RoundedCornerShape(32.dp)
            )
            .background(
                color = if (set.isTimerActivated()) {
                    colorResource(R.color.timer_completed_bg)
                } else {
                    colorResource(R.color.light_f0fcfa_dark_1442deb9)
                },
                shape = RoundedCornerShape(32.dp)
            )
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (set.isTimerActivated()) {
            Icon(
                painter = painterResource(R.drawable.ic_in_progress),
                contentDescription = "play",
                modifier = Modifier
                    .padding(end = 2.dp)
                    .size(24.dp),
                tint = colorResource(R.color.timer_completed_text_color)
            )
        }

        // Unlike the other texts here, the status text ellipsizes, because it shares the pill's
        // width with a 24dp icon on one side.
        Text(
            text = set.getTimerStatusText(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTypography.fontSize15LineHeight20FontWeight600.copy(
                color = if (set.isTimerActivated()) {
                    colorResource(R.color.timer_completed_text_color)
                } else {
                    DraneliaTheme.colorScheme.primary
                }
            )
        )

        if (set.isTimerActivated().not()) {
            Icon(
                painter = painterResource(R.drawable.ic_play),
                contentDescription = "play",
                modifier = Modifier
                    .size(24.dp),
                tint = DraneliaTheme.colorScheme.primary
            )
        }
    }
}

/**
 * Shows the view with mock exercise data, no-op callbacks and the system dark-theme setting.
 * isBottomSheetVisible keeps its default, so every row appears enabled.
 */
@Composable
@Preview(name = "QSWTimedViewKt", showBackground = true)
private fun Preview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        QSWTimedView(
            exercise = QSWExerciseUiData.mock(),
            isDarkMode = isSystemInDarkTheme(),
            onSetTextPressed = {},
            onTimerSetPressed = {},
            onRemoveSetPressed = {},
        )
    }
}
