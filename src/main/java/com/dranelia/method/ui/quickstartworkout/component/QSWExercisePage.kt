/*
 * Renders one page of a workout-logging screen as a vertically scrolling list of exercise entries,
 * along with three small reusable pieces: an add-superset icon button, an add-exercise icon button
 * and a superset warning banner. QSWExercisePage keeps no state of its own. It hands every user
 * action up to its caller through callback parameters and passes integer arguments along
 * unchanged. Both icon buttons pass enabled = false to ClickableScaleBox while the bottom sheet is
 * visible. WarningSuperSetView is the only piece with local state: a saveable flag that controls
 * its tip dialog.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogSupersetTip
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

/**
 * isCurrentPage and isBottomSheetVisible default to false, and both text-update callbacks default
 * to no-ops. Callers that only display the page can therefore omit them, as the preview below
 * does.
 */
@Composable
fun QSWExercisePage(
    pageData: QSWExercisePageUiData,
    isCurrentPage: Boolean = false,
    isBottomSheetVisible: Boolean = false,
    isDarkMode: Boolean,
    onAddExercisePressed: () -> Unit,
    onCalculatorPressed: (Int) -> Unit,
    onVideoPressed: (QSWExerciseUiData) -> Unit,
    onChangeWeightUnit: (Int, WeightUnit) -> Unit,
    onUpdateSetRep: (Int, Int, TextFieldValue) -> Unit = { _, _, _ -> },
    onUpdateSetWeight: (Int, Int, TextFieldValue) -> Unit = { _, _, _ -> },
    onRemoveSetPressed: (Int, Int) -> Unit,
    onTimerSetPressed: (Int, Int) -> Unit,
    onAddSet: (Int) -> Unit,
    onAddNotes: (Int) -> Unit,
    onAddSuperSet: () -> Unit,
    onViewNotesAndHistory: (QSWExerciseUiData) -> Unit,
    onSetTextPressed: (Int, Int) -> Unit,
    onEditExercisePressed: (Int, QSWExerciseUiData) -> Unit,
    onDeleteExerciseMenuPressed: (Int) -> Unit,
    onShowRestTimer: (QSWExerciseUiData) -> Unit,
    onCustomTimerPressed: () -> Unit
) {
    // The list gets 16dp of padding on every side and a fixed 32dp gap between exercise entries.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
        // No key is given, so each entry is identified by its position in pageData.exercises
        // rather than by the exercise itself. The element is ignored. The full list, the page data
        // and the index go to QSWExercisePageItemContent, and whatever it returns is invoked with
        // this item scope and the index to emit the entry.
        itemsIndexed(
            items = pageData.exercises
        ) { index, _ ->
            QSWExercisePageItemContent(
                items = pageData.exercises,
                pageData = pageData,
                isCurrentPage = isCurrentPage,
                isBottomSheetVisible = isBottomSheetVisible,
                isDarkMode = isDarkMode,
                onCalculatorPressed = onCalculatorPressed,
                onVideoPressed = onVideoPressed,
                onChangeWeightUnit = onChangeWeightUnit,
                onSetTextPressed = onSetTextPressed,
                onUpdateSetRep = onUpdateSetRep,
                onUpdateSetWeight = onUpdateSetWeight,
                onRemoveSetPressed = onRemoveSetPressed,
                onTimerSetPressed = onTimerSetPressed,
                onAddSet = onAddSet,
                onAddNotes = onAddNotes,
                onViewNotesAndHistory = onViewNotesAndHistory,
                onEditExercisePressed = onEditExercisePressed,
                onDeleteExerciseMenuPressed = onDeleteExerciseMenuPressed,
                onShowRestTimer = onShowRestTimer,
                onCustomTimerPressed = onCustomTimerPressed,
                onAddSuperSet = onAddSuperSet,
                onAddExercisePressed = onAddExercisePressed
            )(this, index)
        }
    }
}

/**
 * Icon-only button that asks the caller to add a superset; it has no state of its own.
 */
@Composable
internal fun AddSuperSetView(
    modifier: Modifier = Modifier,
    isBottomSheetVisible: Boolean,
    onAddSuperSet: () -> Unit
) {
    // The 6dp vertical padding is added after the caller's modifier. This button uses scaleRatio
    // 0.8 while AddExerciseButton uses 0.9.
    ClickableScaleBox(
        modifier = modifier.padding(vertical = 6.dp),
        scaleRatio = 0.8f,
        enabled = !isBottomSheetVisible,
        onClick = { onAddSuperSet() }
    ) {
        // The icon fills the box's width at a fixed height from R.dimen.size_44 and is centred in
        // it.
        Icon(
            painter = QuickStartWorkoutIcon.Drawable.ic_add_superset,
            contentDescription = "Add Super Set",
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.size_44))
                .align(Alignment.Center),
            tint = DraneliaTheme.colorScheme.primary
        )
    }
}

/**
 * Same layout as AddSuperSetView, but it adds no padding, draws a drawable resource and defaults
 * isBottomSheetVisible to false.
 */
@Composable
internal fun AddExerciseButton(
    modifier: Modifier = Modifier,
    isBottomSheetVisible: Boolean = false,
    onAddExercise: () -> Unit
) {
    ClickableScaleBox(
        modifier = modifier,
        scaleRatio = 0.9f,
        enabled = !isBottomSheetVisible,
        onClick = { onAddExercise() }
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_add_circle_main),
            contentDescription = "Add Exercise",
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.size_44))
                .align(Alignment.Center),
            tint = DraneliaTheme.colorScheme.primary
        )
    }
}

/**
 * Banner with a message and a help icon; tapping the icon opens the superset tip dialog.
 */
@Composable
internal fun WarningSuperSetView(modifier: Modifier = Modifier) {
    // rememberSaveable keeps the dialog open across recreation such as a configuration change. The
    // flag starts false, so the dialog is hidden at first.
    var isShowTipSuperset by rememberSaveable { mutableStateOf(false) }
    // The border and the background share one rounded shape so their corners line up. The padding
    // comes last in the chain, so it insets the content inside both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                dimensionResource(id = R.dimen.border_1),
                colorResource(id = R.color.colorLightGrey),
                RoundedCornerShape(dimensionResource(id = R.dimen.radius_3))
            )
            .background(
                colorResource(id = R.color.itemSecondaryBackground),
                RoundedCornerShape(dimensionResource(id = R.dimen.radius_3))
            )
            .padding(dimensionResource(id = R.dimen.padding_4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width left after the fixed-size help icon, so long
        // messages wrap instead of pushing the icon out.
        Text(
            stringResource(id = R.string.log_workout_super_set_title_important_this_is_superset),
            modifier = Modifier
                .weight(1f)
                .padding(start = dimensionResource(id = R.dimen.padding_8)),
            style = SfProTextTypography.fontSize14LineHeight20FontWeight400.copy(
                color = colorResource(
                    id = R.color.light_282c37_dark_ffffff
                )
            )
        )
        // singleClick comes before size and padding, so the whole 35-unit square responds to taps.
        // The inner 8-unit padding only shrinks the drawn glyph.
        Icon(
            modifier = Modifier
                .singleClick { isShowTipSuperset = true }
                .size(dimensionResource(id = R.dimen.size_35))
                .padding(dimensionResource(id = R.dimen.padding_8)),
            painter = painterResource(id = R.drawable.ic_help),
            contentDescription = "tip super set",
            tint = DraneliaTheme.colorScheme.primary
        )
    }
    // The dialog is emitted outside the Row and only while the flag is true. Its dismiss lambda
    // sets the flag back to false, which removes the dialog on the next recomposition.
    if (isShowTipSuperset) {
        QSWDialogSupersetTip { isShowTipSuperset = false }
    }
}

/**
 * Preview of the page built from the first mock page data. Dark mode follows the system setting,
 * and every required callback is a no-op.
 */
@Preview
@Composable
private fun Preview() {
    QSWExercisePage(
        pageData = QSWExercisePageUiData.mocks()[0],
        isDarkMode = isSystemInDarkTheme(),
        onAddExercisePressed = {},
        onCalculatorPressed = {},
        onVideoPressed = {},
        onChangeWeightUnit = { _, _ -> },
        onRemoveSetPressed = { _, _ -> },
        onTimerSetPressed = { _, _ -> },
        onAddSet = {},
        onAddNotes = {},
        onAddSuperSet = {},
        onViewNotesAndHistory = {},
        onSetTextPressed = { _, _ -> },
        onEditExercisePressed = { _, _ -> },
        onDeleteExerciseMenuPressed = {},
        onShowRestTimer = {},
        onCustomTimerPressed = {}
    )
}
