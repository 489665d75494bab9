package com.dranelia.method.ui.workout.myworkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerHorizontal
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel
import com.dranelia.method.utils.appSafeNavigate
import com.dranelia.method.utils.player.PlayerActivity

private fun fetchData(
    viewModel: MyWorkoutViewModel,
    workoutName: String
) {
    // Thin pass-through, so callers depend only on the workout name.
    viewModel.fetchData(workoutName)
}

private fun navigateToCreateOwnWorkoutFragment(
    viewModel: MyWorkoutViewModel,
    navController: NavController?
) {
    // With no stored workout JSON, nothing happens: no navigation and no error.
    viewModel.originalWorkoutJson?.let { json ->
        val arg = Bundle().apply {
            // These keys are read by the create-workout screen, so they must match its names
            // exactly.
            putBoolean("isEdit", true)
            putString("BUNDLE_CUSTOM_WORKOUT", json)
        }
        // A null controller makes this a silent no-op.
        navController?.appSafeNavigate(R.id.createOwnWorkoutFragment, arg)
    }
}

private fun navigateToPlayerActivity(context: Context, video: String) {
    Intent(context, PlayerActivity::class.java).apply {
        // PlayerActivity must read the URL under this same key.
        putExtra("VideoURL", video)
        // Inside apply, this is the Intent just built.
        context.startActivity(this)
    }
}

// Editing opens only when every exercise is a strength exercise.
private fun checkStrengthAndNavigate(
    workoutUiModel: MyWorkoutUiModel,
    onClickListener: (() -> Unit),
    hasNonStrengthTypeState: MutableState<Boolean>,
    viewModel: MyWorkoutViewModel,
    navController: NavController?,
) {
    // Empty exercises give false here, so an empty workout still opens editing. The flag is
    // written on every call, so a later all-strength click resets it.
    hasNonStrengthTypeState.value = workoutUiModel.exercises.any {
        it.exerciseType != ExerciseType.STRENGTH
    }

    if (!hasNonStrengthTypeState.value) {
        navigateToCreateOwnWorkoutFragment(viewModel, navController)
        // Runs only after navigation is requested, and not at all when a non-strength exercise
        // blocks editing.
        onClickListener.invoke()
    }
}

@Composable
private fun DialogConfirmDeleteMyWorkout(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    // Tapping outside or pressing back calls only onDismiss, so the workout is not deleted.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    RoundedCornerShape(dimensionResource(id = R.dimen.radius_32))
                )
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.title_dialog_delete_workout),
                style = AppTextStyle.size18Bold.copy(color = Color.Black)
            )
            Text(
                text = stringResource(id = R.string.message_dialog_delete_workout),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_default)),
                style = AppTextStyle.size16.copy(color = Color.Black)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_default)),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = stringResource(id = R.string.completed_workout_dialog_button_go_back),
                    modifier = Modifier.singleClick { onDismiss() },
                    style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.colorPrimary))
                )

                SpacerHorizontal(width = dimensionResource(id = R.dimen.padding_30))

                Text(
                    text = stringResource(id = R.string.delete),
                    modifier = Modifier.singleClick {
                        // Delete runs before dismiss, so the action fires even though the dialog
                        // then closes.
                        onDelete()
                        onDismiss()
                    },
                    style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.delete_icon_tint))
                )
            }
        }
    }
}
