package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.dialog.LoadingDialog
import com.dranelia.method.common.compose.utils.ScreenState

@Composable
fun MyWorkoutBottomSheet(
    viewModel: MyWorkoutViewModel,
    workoutId: String,
    workoutName: String,
    navController: NavController,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    val uiModel = viewModel.uiModelState.collectAsStateWithLifecycle().value
    val screenState = viewModel.loadDataState.collectAsStateWithLifecycle().value
    val deleteMyWorkoutUiState = viewModel.deleteMyWorkoutState.collectAsStateWithLifecycle().value
    // Plain remember, not rememberSaveable, so open dialogs close if the activity is recreated.
    var deleteDialogShown by remember { mutableStateOf(false) }
    var editDialogShown by remember { mutableStateOf(false) }

    // Keyed on workoutId, so data is fetched once per workout and not on every recomposition.
    LaunchedEffect(key1 = workoutId) {
        fetchData(viewModel, workoutId)
    }

    // Keyed on the delete state, so this reruns each time that state changes; the sheet closes
    // itself only once a delete succeeds, not on failure.
    LaunchedEffect(key1 = deleteMyWorkoutUiState) {
        if (deleteMyWorkoutUiState.status.isSuccess()) {
            onDismissRequest()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Any other screen state renders an empty column.
        when (screenState) {
            ScreenState.LOADING -> {
                LoadingView(workoutName, onDismissRequest)
            }

            ScreenState.FAIL -> {
                LoadDataFailView(workoutName, onDismissRequest) { fetchData(viewModel, workoutId) }
            }

            ScreenState.SUCCESS -> {
                MyWorkoutContent(
                    workoutName = workoutName,
                    uiModel = uiModel,
                    onDismissRequest = { onDismissRequest() },
                    onWorkoutClick = { editDialogShown = true },
                    onDeleteClick = { deleteDialogShown = true },
                    onExerciseClick = {
                        navigateToPlayerActivity(context = context, videoUrl = it.videoUrl)
                    }
                )
            }

            else -> {}
        }
    }

    if (deleteMyWorkoutUiState.status.isLoading()) {
        LoadingDialog(
            dimColorRes = R.color.dim_loading,
            progressColorRes = R.color.colorPrimary,
        )
    }

    // Falls back to the generic message when the view model gives a null or blank error.
    if (deleteMyWorkoutUiState.status.isFail()) {
        val errorMessage =
            if (deleteMyWorkoutUiState.errorMessage.isNullOrBlank()) {
                stringResource(id = R.string.unable_to_delete_this_workout)
            } else {
                deleteMyWorkoutUiState.errorMessage
            }
        // This dialog stays up for as long as the status is fail, so dismissing it goes through
        // the view model, not local state.
        DialogDeleteMyWorkoutError(errorMessage) {
            viewModel.hideDialogError()
        }
    }

    if (deleteDialogShown) {
        DialogConfirmDeleteMyWorkout(onDismiss = { deleteDialogShown = false }) {
            viewModel.deleteMyWorkout()
        }
    }

    if (editDialogShown) {
        EditWorkoutRestrictionDialog(onDismissRequest = { editDialogShown = false })
    }
}
