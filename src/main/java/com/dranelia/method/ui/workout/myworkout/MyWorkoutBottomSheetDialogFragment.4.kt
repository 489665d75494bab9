package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.ui.uimodel.MyExerciseUiModel
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel

// Lays out the workout content: the title, the optional overview, the details heading
// and the exercise list followed by the edit and delete buttons.
@Composable
private fun MyWorkoutContent(
    workoutName: String,
    model: MyWorkoutUiModel,
    onCloseClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onViewVideoClick: (MyExerciseUiModel) -> Unit
) {
    // The interop connection passes the list's nested scroll events up to the hosting View
    // hierarchy, so dragging the exercise list and the enclosing sheet can coordinate; without it
    // the list scrolls on its own.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()

    // No Column is emitted here, so these siblings are arranged by whatever layout the caller
    // wraps this in.
    TitleView(workoutName, onCloseClick)
    // Without an overview, the details heading follows the title directly.
    if (model.hasOverview()) {
        Text(
            stringResource(R.string.workout_overview),
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default)
            ),
            style = AppTextStyle.size16Bold.copy(colorResource(R.color.light_191c1b_dark_ffffff))
        )
        HorizontalDivider(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default)
            )
        )

        Text(
            model.workoutOverview,
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default),
                end = dimensionResource(R.dimen.padding_default)
            ),
            style = AppTextStyle.size14.copy(colorResource(R.color.light_191c1b_dark_ffffff))
        )
    }

    Text(
        stringResource(R.string.workout_details),
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_default),
            start = dimensionResource(R.dimen.padding_default)
        ),
        style = AppTextStyle.size16Bold.copy(colorResource(R.color.light_191c1b_dark_ffffff))
    )
    HorizontalDivider(
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_default),
            start = dimensionResource(R.dimen.padding_default)
        )
    )
    // The state is remembered so the scroll position survives recomposition.
    val lazyListState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier.fillMaxWidth().nestedScroll(nestedScrollInteropConnection),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = dimensionResource(R.dimen.padding_default),
            top = dimensionResource(
                R.dimen.padding_default
            ),
            end = dimensionResource(R.dimen.padding_default),
            bottom = dimensionResource(
                R.dimen.padding_80
            )
        ),
        content = {
            items(model.exercises.size) {
                ExerciseItemView(model.exercises[it], onViewVideoClick)
            }
            item {
                // The buttons sit inside the final list item, so they scroll after the last
                // exercise instead of staying pinned below the list.
                SpacerVertical(
                    height = dimensionResource(R.dimen.padding_30)
                )
                ButtonView(
                    Modifier,
                    R.string.edit_workout,
                    R.drawable.ic_edit_workout_new,
                    R.color.new_green_primary_view,
                    onEditClick,
                )
                SpacerVertical(
                    height = dimensionResource(R.dimen.padding_8)
                )
                ButtonView(
                    Modifier,
                    R.string.delete_workout,
                    R.drawable.ic_trash_bin,
                    R.color.delete_icon_tint,
                    onDeleteClick
                )
            }
        }
    )
}
