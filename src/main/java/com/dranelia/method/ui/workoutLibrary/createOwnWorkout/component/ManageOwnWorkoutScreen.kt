/*
 * Draws the screen for building or editing an own workout from a ManageOwnWorkoutUiModel and a
 * ManageOwnWorkoutActionState, and keeps no screen data of its own. User input is sent back as
 * ManageOwnWorkoutAction values through a single onAction callback, which the caller handles. A
 * Box stacks a top bar and a scrolling list, then a loading overlay, the dialogs and a draft
 * bottom sheet above them. The list passes the model's exercises to a drag-and-drop state and
 * turns its move, drag-start and drag-end callbacks back into actions. The new order therefore
 * appears only once the model comes back with reordered exercises.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.component

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workoutLibrary.components.DraftOwnWorkoutsBottomSheet
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftWorkoutBottomSheet
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import kotlinx.collections.immutable.persistentListOf
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutAction
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState

/**
 * Box children drawn later sit on top of earlier ones, so the loading indicator covers the
 * content, and the dialogs and draft sheet lie above the loading indicator.
 */
@Composable
fun ManageOwnWorkoutScreen(
    uiModel: ManageOwnWorkoutUiModel,
    actionState: ManageOwnWorkoutActionState,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title comes from a string resource id in the model, and isDraftListButtonVisible
            // decides whether the drafts entry is offered; both buttons only emit actions.
            ManageOwnWorkoutTopBar(
                titleResId = uiModel.screenTitleResId,
                isDraftListVisible = uiModel.isDraftListButtonVisible,
                onBack = { onAction(ManageOwnWorkoutAction.BackPressed) },
                onOpenDrafts = { onAction(ManageOwnWorkoutAction.OpenDrafts) },
            )

            ManageOwnWorkoutContent(
                uiModel = uiModel,
                onAction = onAction,
            )
        }

        // Loading indicator
        if (uiModel.loadState == LoadState.LOADING) {
            // Shown only while loadState is LOADING; the list stays composed underneath, so its
            // scroll position and drag state are kept.
            ManageOwnWorkoutLoading()
        }

        // Dialogs
        ManageOwnWorkoutDialogs(
            actionState = actionState,
            isEditMode = uiModel.isEditMode,
            onAction = onAction,
        )

        // Draft bottom sheet overlay
        DraftBottomSheetHost(
            sheet = uiModel.bottomSheet,
            onAction = onAction,
        )
    }
}

/**
 * Renders drag-and-drop ordering directly from [uiModel] exercises.
 */
@Composable
private fun ManageOwnWorkoutContent(
    uiModel: ManageOwnWorkoutUiModel,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    val colorScheme = LocalDraneliaColorScheme.current
    val listState = rememberLazyListState()
    // The drag-and-drop state is built on the same listState that the LazyColumn below uses, so
    // both must keep sharing this one instance.
    val dragDropState = rememberExerciseDragDropState(listState)
    // The callbacks installed once in the LaunchedEffect keyed on dragDropState read this value,
    // so they call the newest onAction rather than the one captured at first composition.
    val currentOnAction by rememberUpdatedState(onAction)

    // Re-runs whenever the exercises list changes by equality and pushes it into the drag state,
    // so after an ExerciseMoved is handled the rows follow the model again.
    LaunchedEffect(uiModel.exercises) {
        dragDropState.updateExercises(uiModel.exercises)
    }

    // Keyed on the drag state instance, so the three callbacks are set once per instance rather
    // than on every recomposition.
    LaunchedEffect(dragDropState) {
        dragDropState.onMoveCb = { from, to ->
            currentOnAction(ManageOwnWorkoutAction.ExerciseMoved(from, to))
        }
        dragDropState.onDragStartCb = { index ->
            currentOnAction(ManageOwnWorkoutAction.ExerciseDragStarted(index))
        }
        dragDropState.onDragEndCb = {
            currentOnAction(ManageOwnWorkoutAction.ExerciseDragEnded)
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = AppDimension.padding20),
    ) {
        // 1. Cover section
        if (uiModel.coverPath.isNotBlank()) {
            // Fixed string keys keep these rows' identity and the list's scroll anchor across
            // recompositions, and contentType lets rows of the same kind reuse each other's
            // layout.
            item(key = "cover_section", contentType = "header") {
                WorkoutCoverSection(
                    coverPath = uiModel.coverPath,
                    onRemoveCover = { onAction(ManageOwnWorkoutAction.RemoveCoverClicked) },
                )
            }
        }

        // 2. Name field + Add cover button
        item(key = "name_field", contentType = "header") {
            WorkoutNameField(
                name = uiModel.workoutName,
                onNameChanged = { onAction(ManageOwnWorkoutAction.WorkoutNameChanged(it)) },
                onPickCoverClicked = { onAction(ManageOwnWorkoutAction.PickCoverClicked) },
            )
        }

        // 3. Divider
        item(key = "divider", contentType = "header") {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = AppDimension.borderDefault,
                color = colorScheme.divider,
            )
        }

        // 4. Exercises
        exerciseItems(
            exercises = uiModel.exercises,
            dragDropState = dragDropState,
            onAction = onAction,
        )

        // 5. Bottom buttons
        item(key = "bottom_actions", contentType = "footer") {
            // Placed after the exercises, so it moves down as rows are added; the save and submit
            // button is enabled by isSaveSubmitEnabled, and the draft button is shown by
            // isSaveDraftButtonVisible.
            BottomActionsSection(
                isSaveSubmitEnabled = uiModel.isSaveSubmitEnabled,
                isSaveDraftButtonVisible = uiModel.isSaveDraftButtonVisible,
                onAddExercise = { onAction(ManageOwnWorkoutAction.AddExerciseClicked) },
                onSaveWorkout = { onAction(ManageOwnWorkoutAction.SaveWorkoutClicked) },
                onSaveDraft = { onAction(ManageOwnWorkoutAction.SaveDraftClicked) },
            )
        }
    }
}

@Composable
private fun DraftBottomSheetHost(
    sheet: DraftWorkoutBottomSheet,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    // None draws nothing, so the sheet is on screen only while the model holds a DraftList.
    when (sheet) {
        is DraftWorkoutBottomSheet.DraftList -> DraftListBottomSheet(sheet, onAction)
        DraftWorkoutBottomSheet.None -> Unit
    }
}

@Composable
private fun DraftListBottomSheet(
    sheet: DraftWorkoutBottomSheet.DraftList,
    onAction: (ManageOwnWorkoutAction) -> Unit,
) {
    // The DraftList value itself serves as the sheet's state; delete sends the chosen draft id,
    // while dismissal and the end of the animation are reported as separate actions.
    DraftOwnWorkoutsBottomSheet(
        uiState = sheet,
        onScreenAnimEnd = { onAction(ManageOwnWorkoutAction.DraftBottomSheetAnimEnd) },
        onDeleteBtnClicked = { draftId -> onAction(ManageOwnWorkoutAction.DeleteDraft(draftId)) },
        onDismiss = { onAction(ManageOwnWorkoutAction.DraftBottomSheetDismiss) },
    )
}

@Composable
@Preview(name = "Small Phone", widthDp = 320, heightDp = 568, showBackground = true)
@Preview(name = "Phone - Light", showBackground = true)
@Preview(name = "Phone - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "Tablet", widthDp = 600, heightDp = 960, showBackground = true)
@Preview(name = "Landscape Phone", widthDp = 640, heightDp = 360, showBackground = true)
@Preview(name = "Foldable", widthDp = 673, heightDp = 841, showBackground = true)
private fun ManageOwnWorkoutScreenPreview() {
    // AppTheme supplies the MaterialTheme and LocalDraneliaColorScheme colours read above; the
    // empty coverPath leaves out the cover row, and a no-op onAction makes taps do nothing.
    AppTheme {
        ManageOwnWorkoutScreen(
            uiModel = ManageOwnWorkoutUiModel(
                workoutName = "Upper Body",
                exercises = mockExercises,
                coverPath = "",
                isSaveSubmitEnabled = true,
                isDraftListButtonVisible = true,
                isSaveDraftButtonVisible = true,
            ),
            actionState = ManageOwnWorkoutActionState(),
            onAction = {},
        )
    }
}

// Two rows of a superset for the previews above.
private val mockExercises = persistentListOf(
    ExerciseRowUiData(key = "a1", code = "A1", name = "Bench press", sets = "4", reps = "8", rir = "2", rest = "90", groupSize = 2, isSupersetHeader = true, isLastInGroup = false),
    ExerciseRowUiData(key = "a2", code = "A2", name = "Bent-over row", sets = "4", reps = "10", rir = "2", rest = "90", groupSize = 2, isLastInGroup = true),
)
