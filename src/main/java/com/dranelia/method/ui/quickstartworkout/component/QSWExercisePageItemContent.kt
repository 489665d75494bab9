/*
 * Renders one exercise row of a quick-start workout page inside a lazy list, and wraps each
 * per-row handler so the page-level callback also receives the row index or exercise data. The
 * class holds the page data and every handler. Invoking it with a list index does the following:
 * it picks the exercise from items and draws a superset warning above the first exercise when the
 * page has more than one. It then draws the exercise card, followed by either an add-superset
 * control or a divider. Rows flagged isInitial skip all of that and can only show the closing
 * add-exercise button.
 */
package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.TextFieldValue

import com.dranelia.method.R
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData

/**
 * The row is read from items by position, while the first and last checks use pageData.exercises,
 * so both lists are expected to match index for index.
 */
class QSWExercisePageItemContent(
    private val items: List<QSWExerciseUiData>,
    private val pageData: QSWExercisePageUiData,
    private val isCurrentPage: Boolean,
    private val isBottomSheetVisible: Boolean,
    private val isDarkMode: Boolean,
    private val onCalculatorPressed: (Int) -> Unit,
    private val onVideoPressed: (QSWExerciseUiData) -> Unit,
    private val onChangeWeightUnit: (Int, WeightUnit) -> Unit,
    private val onSetTextPressed: (Int, Int) -> Unit,
    private val onUpdateSetRep: (Int, Int, TextFieldValue) -> Unit,
    private val onUpdateSetWeight: (Int, Int, TextFieldValue) -> Unit,
    private val onRemoveSetPressed: (Int, Int) -> Unit,
    private val onTimerSetPressed: (Int, Int) -> Unit,
    private val onAddSet: (Int) -> Unit,
    private val onAddNotes: (Int) -> Unit,
    private val onViewNotesAndHistory: (QSWExerciseUiData) -> Unit,
    private val onEditExercisePressed: (Int, QSWExerciseUiData) -> Unit,
    private val onDeleteExerciseMenuPressed: (Int) -> Unit,
    private val onShowRestTimer: (QSWExerciseUiData) -> Unit,
    private val onCustomTimerPressed: () -> Unit,
    private val onAddSuperSet: () -> Unit,
    private val onAddExercisePressed: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes straight from the caller's list, so a value outside items throws instead
        // of drawing nothing.
        val data = items[index]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With three exercises on the page, only index 2 counts as last; on an empty exercises
            // list lastIndex is -1, so no row qualifies.
            val isLastExercise = index == pageData.exercises.lastIndex
            if (!data.isInitial) {
                // The warning sits only on the top row, and only when the page groups two or more
                // exercises; a page with a single exercise never shows it.
                val showSuperSetWarning = pageData.exercises.size > 1 && index == 0
                val isFirstOnCurrentPage = isCurrentPage && index == 0
                if (showSuperSetWarning) {
                    WarningSuperSetView(
                        modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.padding_8)),
                    )
                }
                // Arguments are positional, so their order must follow QSWExerciseItem's
                // parameters. Each lambda prepends the captured index or data, so the card reports
                // only inner values such as a set number or field text.
                QSWExerciseItem(
                    isFirstOnCurrentPage,
                    data,
                    isBottomSheetVisible,
                    isDarkMode,
                    { onCalculatorPressed(index) },
                    { onVideoPressed(data) },
                    { unit -> onChangeWeightUnit(index, unit) },
                    { text -> onSetTextPressed(index, text) },
                    { exercise, rep -> onUpdateSetRep(index, exercise, rep) },
                    { exercise, weight -> onUpdateSetWeight(index, exercise, weight) },
                    { set -> onRemoveSetPressed(index, set) },
                    { set -> onTimerSetPressed(index, set) },
                    { onAddSet(index) },
                    { onAddNotes(index) },
                    { onViewNotesAndHistory(data) },
                    { onEditExercisePressed(index, data) },
                    { onDeleteExerciseMenuPressed(index) },
                    { onShowRestTimer(data) },
                    { onCustomTimerPressed() }
                )
                // The last exercise ends with the add-superset control instead of a divider, so
                // dividers appear only between consecutive exercises.
                if (isLastExercise) {
                    AddSuperSetView(
                        Modifier.padding(vertical = dimensionResource(id = R.dimen.padding_10)),
                        isBottomSheetVisible,
                        onAddSuperSet
                    )
                } else {
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(top = dimensionResource(id = R.dimen.padding_32))
                    )
                }
            }
            // This check sits outside the isInitial branch, so a placeholder row that is last in
            // the last group still shows the add-exercise button.
            if (pageData.isLastGroup && isLastExercise) {
                AddExerciseButton(
                    Modifier.padding(vertical = dimensionResource(id = R.dimen.padding_32)),
                    isBottomSheetVisible,
                    onAddExercisePressed
                )
            }
        }
    }
}
