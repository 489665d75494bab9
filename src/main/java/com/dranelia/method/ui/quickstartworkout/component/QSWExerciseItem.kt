/*
 * Renders one exercise card of a quick-start workout: a header row with the exercise name and
 * action icons, a set list chosen by exercise type, optional user notes, and a pair of add-set and
 * notes buttons. QSWExerciseItem creates the PopupState that both the header's menu icon and
 * QSWExercisePopUp read and write, and passes each callback down unchanged. When isCanShowOverlay
 * is true, the header records showcase targets from icon positions and runs two tutorial overlays
 * in order: the menu tip first, then the custom timer tip, whose completion opens the menu popup.
 * While isBottomSheetVisible is true, the calculator, custom timer, menu and add-set actions are
 * disabled.
 */
package com.dranelia.method.ui.quickstartworkout.component

import android.content.Context
import android.content.res.Configuration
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.popup.PopupState
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.quickstartworkout.component.popup.QSWExercisePopUp
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWUserNotesUiData
import com.dranelia.method.utils.ComposeViewOverlayGenerator
import com.mivivex.ShowCaseViewV2
import com.mivivex.ShowcaseProperty

/**
 * Entry point for one exercise card. onUpdateSetRep and onUpdateSetWeight default to no-ops and
 * are only forwarded on the STRENGTH path, so callers that never show strength exercises can omit
 * them.
 */
@Composable
fun QSWExerciseItem(
    isCanShowOverlay: Boolean,
    exercise: QSWExerciseUiData,
    isBottomSheetVisible: Boolean = false,
    isDarkMode: Boolean,
    onCalculatorClick: () -> Unit,
    onVideoClick: () -> Unit,
    onChangeWeightUnit: (WeightUnit) -> Unit,
    onSetTextPressed: (setId: Int) -> Unit,
    onUpdateSetRep: (setId: Int, newValue: TextFieldValue) -> Unit = { _, it -> },
    onUpdateSetWeight: (setId: Int, newValue: TextFieldValue) -> Unit = { _, it -> },
    onRemoveSetPressed: (setId: Int) -> Unit,
    onTimerSetPressed: (setId: Int) -> Unit,
    onAddSet: () -> Unit,
    onAddNotes: () -> Unit,
    onViewNotesAndHistory: () -> Unit,
    onEditExercise: () -> Unit,
    onDeleteExerciseMenuPressed: () -> Unit,
    onShowRestTimer: () -> Unit,
    onCustomTimerPressed: () -> Unit
) {
    // Remembered here rather than in the header so the same instance survives recomposition and is
    // shared by the menu icon toggle, the popup, and the custom timer showcase, which sets it
    // visible when it completes.
    val popupState: PopupState = remember { PopupState() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExerciseNameView(
            isCanShowOverlay = isCanShowOverlay,
            popupState = popupState,
            data = exercise,
            isBottomSheetVisible = isBottomSheetVisible,
            onCalculatorClick = onCalculatorClick,
            onVideoClick = onVideoClick,
            onCustomTimerPressed = onCustomTimerPressed,
            onViewNotesAndHistory = onViewNotesAndHistory,
            onChangeWeightUnit = onChangeWeightUnit,
            onEditExercise = onEditExercise,
            onDeleteExercise = onDeleteExerciseMenuPressed
        )
        // The set area depends on exercise.type: STRENGTH gets editable rep and weight rows plus
        // the rest timer hook, TIME gets timer-driven rows, and any other type draws no set rows
        // while the header, notes and buttons still render.
        when (exercise.type) {
            ExerciseType.STRENGTH -> {
                QSWSetView(
                    exercise = exercise,
                    isBottomSheetVisible = isBottomSheetVisible,
                    isDarkMode = isDarkMode,
                    onSetTextClicked = onSetTextPressed,
                    onUpdateSetRep = onUpdateSetRep,
                    onUpdateSetWeight = onUpdateSetWeight,
                    onDeleteSet = onRemoveSetPressed,
                    onShowRestTimer = onShowRestTimer
                )
            }

            ExerciseType.TIME -> {
                QSWTimedView(
                    exercise = exercise,
                    isBottomSheetVisible = isBottomSheetVisible,
                    isDarkMode = isDarkMode,
                    onSetTextPressed = onSetTextPressed,
                    onTimerSetPressed = onTimerSetPressed,
                    onRemoveSetPressed = onRemoveSetPressed,
                )
            }

            else -> {}
        }
        // hasUserNotes() gates this block and is also passed as hasNotes below, so the second
        // button reads "edit notes" exactly when a note is shown here.
        if (exercise.hasUserNotes()) {
            UserNotesView(
                modifier = Modifier.padding(
                    start = dimensionResource(R.dimen.padding_16),
                    top = dimensionResource(R.dimen.padding_16),
                    end = dimensionResource(R.dimen.padding_16),
                ),
                data = exercise.userNotes
            )
        }
        // canAddSet() only sets the button's color and its first enable condition;
        // AddSetAndNotesButton also disables it while a bottom sheet is visible.
        AddSetAndNotesButton(
            modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_16)),
            isEnabledAddSetButton = exercise.canAddSet(),
            isBottomSheetVisible = isBottomSheetVisible,
            hasNotes = exercise.hasUserNotes(),
            onAddSet = onAddSet,
            onAddNotes = onAddNotes,
        )
    }
}

/**
 * Holds the showcase state for this card: two target maps, the menu icon's window bounds, and a
 * flag that starts the second tip after the first completes.
 */
@Composable
private fun ExerciseNameView(
    isCanShowOverlay: Boolean,
    popupState: PopupState,
    data: QSWExerciseUiData,
    isBottomSheetVisible: Boolean,
    onCalculatorClick: () -> Unit,
    onVideoClick: () -> Unit,
    onCustomTimerPressed: () -> Unit,
    onViewNotesAndHistory: () -> Unit,
    onChangeWeightUnit: (WeightUnit) -> Unit,
    onEditExercise: () -> Unit,
    onDeleteExercise: () -> Unit
) {
    // Read once during composition because the onGloballyPositioned lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context: Context = LocalContext.current
    // Keyed by the property's targetId, so each later layout pass that yields the same targetId
    // replaces the entry instead of adding another target.
    val overlayMap: SnapshotStateMap<String, ShowcaseProperty> = remember { mutableStateMapOf() }
    // Stays Rect.Zero until the menu icon is positioned, and is never updated when
    // isCanShowOverlay is false, so the popup then receives Rect.Zero.
    val rect: MutableState<Rect> = remember { mutableStateOf(Rect.Zero) }
    val customTimerOverlayMap: SnapshotStateMap<String, ShowcaseProperty> =
        remember { mutableStateMapOf() }
    // False at first; the first showcase's completion sets it true, and the second showcase's
    // completion resets it to false.
    val isShowCustomTimerTip: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Shared by the calculator and custom timer icons; the menu icon computes the same condition
    // inline.
    val isEnabledBtnAction = !isBottomSheetVisible

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all width left after the fixed 30dp icons, so a long name
        // wraps to at most three lines and then ends in an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = data.getDisplayName(),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.fontSize14LineHeight20FontWeight600.copy(
                color = colorResource(R.color.light_002019_dark_ffffff),
                textAlign = TextAlign.Start
            )
        )

        // calculator
        if (data.isSetExercise()) {
            // Shown only for set-based exercises; clicks go through animateSingleClick, which also
            // receives isEnabledBtnAction, so taps are blocked while a bottom sheet is visible.
            Icon(
                painter = painterResource(R.drawable.ic_calculator),
                contentDescription = "calculator",
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        isEnabledBtnAction,
                        200,
                        indication = ripple(color = Color.Gray),
                        onClick = { onCalculatorClick() }
                    )
                    .size(30.dp)
                    .padding(dimensionResource(R.dimen.padding_5)),
                tint = colorResource(R.color.color_00a687)
            )
        }

        // watch video
        if (data.hasVideo()) {
            // Uses singleClick with no isEnabledBtnAction argument, so, unlike the calculator,
            // custom timer and menu icons, this icon still responds while a bottom sheet is
            // visible.
            Icon(
                painter = painterResource(R.drawable.ic_video),
                contentDescription = "watch tutorial video",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .singleClick(
                        indication = ripple(color = Color.Gray),
                        onClick = { onVideoClick() }
                    )
                    .size(30.dp)
                    .padding(dimensionResource(R.dimen.padding_5)),
                tint = colorResource(R.color.color_00a687)
            )
        }

        // custom timer
        Icon(
            painter = painterResource(R.drawable.ic_custom_timer),
            contentDescription = "custom timer",
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .animateSingleClick(
                    isEnabledBtnAction,
                    200,
                    onClick = { onCustomTimerPressed() }
                )
                .onGloballyPositioned { layoutCoordinates ->
                    if (isCanShowOverlay) {
                        // onGloballyPositioned runs after each placement of the icon, so the
                        // showcase property is rebuilt from the latest layoutCoordinates whenever
                        // the icon moves or is laid out again.
                        val property: ShowcaseProperty =
                            ComposeViewOverlayGenerator.createOverlayQuickStartWorkoutCustomTimer(
                                context = context,
                                layoutCoordinates = layoutCoordinates
                            )
                        // Writing into a snapshot map makes the new target visible to
                        // ShowCaseViewV2, which reads customTimerOverlayMap, on the next
                        // composition.
                        customTimerOverlayMap[property.targetId] = property
                    }
                }
                .size(30.dp)
                .padding(dimensionResource(R.dimen.padding_5)),
            tint = colorResource(R.color.color_00a687)
        )

        // The Box groups the menu icon and QSWExercisePopUp at the same place in the row; the
        // popup's position comes from menuBtnRect.
        Box {
            // menu
            Icon(
                painter = painterResource(R.drawable.plus_circle_fill),
                contentDescription = "menu button",
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .animateSingleClick(
                        !isBottomSheetVisible,
                        200,
                        onClick = { popupState.visible = !popupState.visible }
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        if (isCanShowOverlay) {
                            // Built only when overlays are allowed; this property becomes the
                            // single target of the first showcase, keyed
                            // "QUICK_START_WORKOUT_1_ID".
                            val property: ShowcaseProperty =
                                ComposeViewOverlayGenerator.createOverlayQuickStartWorkout1(
                                    context = context,
                                    layoutCoordinates = layoutCoordinates
                                )
                            overlayMap[property.targetId] = property
                            // boundsInWindow gives the icon's bounds in window coordinates, which
                            // the popup receives as menuBtnRect.
                            rect.value = layoutCoordinates.boundsInWindow()
                        }
                    }
                    .size(30.dp)
                    .padding(5.dp),
                tint = colorResource(R.color.color_00a687)
            )

            // rect.value is read during composition, so each update from onGloballyPositioned
            // recomposes the popup with the new menu button bounds.
            QSWExercisePopUp(
                isCanShowOverlay = isCanShowOverlay,
                menuBtnRect = rect.value,
                popupState = popupState,
                exercise = data,
                onViewNotesAndHistory = onViewNotesAndHistory,
                onChangeWeightUnit = onChangeWeightUnit,
                onEditExercise = onEditExercise,
                onDeleteExercise = onDeleteExercise
            )
        }
    }
    // Both showcases are created only while isCanShowOverlay is true; the maps start empty and
    // fill only after the icons have been laid out.
    if (isCanShowOverlay) {
        // When this first tip completes, it switches on the custom timer tip, so the two never
        // start together.
        ShowCaseViewV2(
            targets = overlayMap,
            key = "QUICK_START_WORKOUT_1_ID",
            alignment = Alignment.Center,
            onShowCaseCompleted = {
                isShowCustomTimerTip.value = true
            }
        )
        if (isShowCustomTimerTip.value) {
            // When the second tip completes, it hides itself and opens the menu popup through the
            // shared PopupState, leading the user into the menu after the tutorial.
            ShowCaseViewV2(
                targets = customTimerOverlayMap,
                key = "QUICK_START_WORKOUT_CUSTOM_TIMER_ID",
                alignment = Alignment.Center,
                onShowCaseCompleted = {
                    isShowCustomTimerTip.value = false
                    popupState.visible = true
                }
            )
        }
    }
}

/**
 * Two equal-width buttons separated by a thin vertical line drawn behind the row's horizontal
 * center.
 */
@Composable
private fun AddSetAndNotesButton(
    modifier: Modifier = Modifier,
    isEnabledAddSetButton: Boolean,
    isBottomSheetVisible: Boolean,
    hasNotes: Boolean,
    onAddSet: () -> Unit,
    onAddNotes: () -> Unit
) {
    // Needed inside drawWithCache, whose draw scope cannot call the composable colorResource, so
    // the divider color is resolved through the context instead.
    val context: Context = LocalContext.current
    // Grey whenever canAddSet() was false; this choice ignores the bottom sheet, so while a sheet
    // is visible the button can look active but still not respond.
    val addSetButtonColor = if (isEnabledAddSetButton) R.color.colorPrimary else R.color.color_8e8e93
    Row(
        modifier = modifier
            .fillMaxWidth()
            .drawWithCache {
                // The 2dp line is centered on the row: with a width of 300px and a density of 2,
                // centerX is 150, topLeft.x is 150 - 2 = 148, and the rect is 4px wide, covering
                // 148 to 152 over the full height.
                val centerX = size.width / 2
                val topLeft = Offset(centerX - 1.dp.toPx(), 0f)
                val rectSize = Size(2.dp.toPx(), size.height)

                // drawWithCache recomputes topLeft and rectSize only when size or density changes;
                // onDrawBehind paints the line underneath both buttons.
                onDrawBehind {
                    drawRect(
                        color = context.getColorResource(R.color.color_88888888),
                        topLeft = topLeft,
                        size = rectSize
                    )
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Add Set responds only when the exercise allows another set and no bottom sheet is
        // visible.
        val isEnabledAddSet = isEnabledAddSetButton && !isBottomSheetVisible
        // The 21dp end padding here and the 21dp start padding on the notes button leave a 42dp
        // gap around the center divider.
        ClickableScaleBox(
            modifier = Modifier
                .weight(1f)
                .padding(end = 21.dp),
            scaleRatio = 0.8f,
            animationDuration = 500,
            enabled = isEnabledAddSet,
            onClick = { onAddSet.invoke() }
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = colorResource(id = addSetButtonColor),
                        shape = RoundedCornerShape(size = 20.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                text = stringResource(R.string.add_set),
                style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                    color = colorResource(R.color.light_ffffff_dark_191c1b),
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.1.sp
                )
            )
        }
        // No enabled argument is passed to this box, unlike the Add Set box above.
        ClickableScaleBox(
            modifier = Modifier
                .weight(1f)
                .padding(start = 21.dp),
            scaleRatio = 0.8f,
            animationDuration = 500,
            onClick = { onAddNotes.invoke() }
        ) {
            // Outlined in the theme's primary color on a surface fill, to set it apart from the
            // filled Add Set button.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = colorResource(R.color.light_ffffff_dark_2c2c2e),
                        shape = RoundedCornerShape(size = 20.dp)
                    )
                    .border(1.dp, DraneliaTheme.colorScheme.primary, RoundedCornerShape(size = 20.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                text = if (hasNotes) stringResource(R.string.edit_notes) else stringResource(R.string.add_notes),
                style = AppTypography.fontSize12LineHeight20FontWeight500.copy(
                    color = DraneliaTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                )
            )
        }

    }
}

/**
 * Shows the note's date on one line, then the note text in a rounded bubble.
 */
@Composable
private fun UserNotesView(modifier: Modifier = Modifier, data: QSWUserNotesUiData) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The date is kept to a single line and cut with an ellipsis if too long.
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = data.dateDisplay,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.fontSize11LineHeight13FontWeight400.copy(
                color = colorResource(R.color.light_8a8a8e_dark_a9a8af),
                letterSpacing = 0.1.sp
            )
        )
        // A fixed 4dp gap separates the date from the bubble.
        Spacer(modifier = Modifier.height(4.dp))
        // The note text has no line limit, so the bubble grows to fit the whole note.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(colorResource(R.color.light_f2f2f7_dark_636366))
                .padding(
                    horizontal = 12.dp,
                    vertical = 6.dp
                ),
            text = data.notes,
            style = AppTypography.fontSize12LineHeight16FontWeight400.copy(
                color = colorResource(R.color.light_000000_dark_ffffff),
                textAlign = TextAlign.Start
            )
        )
    }
}


@Composable
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun Preview() {
    val data = QSWExerciseUiData.mock()
    QSWExerciseItem(
        isCanShowOverlay = true,
        exercise = data,
        isDarkMode = isSystemInDarkTheme(),
        onCalculatorClick = {},
        onVideoClick = {},
        onChangeWeightUnit = {},
        onSetTextPressed = {},
        onRemoveSetPressed = {},
        onTimerSetPressed = {},
        onAddSet = {},
        onAddNotes = {},
        onViewNotesAndHistory = {},
        onEditExercise = {},
        onDeleteExerciseMenuPressed = {},
        onShowRestTimer = {},
        onCustomTimerPressed = {}
    )
}
