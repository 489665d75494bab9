/*
 * Shows a confirmation dialog for one of three actions on a completed workout (repeat, delete or
 * edit), picked by an integer action type. show() stores that type in the fragment's arguments,
 * onCreateView reads it back, generateUiData turns it into title, message and confirm-button text
 * and color, and DialogScreen draws them with AppDialog. Confirming posts the action type to
 * chooseActionType on the activity-scoped view model and closes the dialog. Going back or
 * dismissing closes it without posting. An action type with no mapping shows an error toast and
 * dismisses instead.
 */
package com.dranelia.method.ui.workout.workoutHistory.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.theme.AppTypography
import kotlinx.coroutines.delay

class EditCompletedWorkoutDialogFragment : DialogFragment() {

    /**
     * Scoped to the host activity, so the value posted on confirm outlives this dialog and is
     * visible to anything else that reads the same activity's view model.
     */
    private val viewModel: WorkoutHistoryDialogViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the default dialog frame. The same style is also returned from getTheme below.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // If the arguments bundle exists but lacks the key, getInt returns 0, which matches no
        // action and gives a null model. If there are no arguments, null is passed and also gives
        // a null model.
        val model = generateUiData(arguments?.getInt(actionTypeExtraKey))
        val context = context
        // Without a context no view is created. A null model shows the error toast and dismisses,
        // but only while the fragment is still added, because dismiss needs an attached fragment
        // manager.
        val composeView = if (context == null) null else
            if (model == null) {
                if (isAdded) {
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
                    dismiss()
                }
                null
            } else {
                ComposeView(context).apply {
                    // Disposes the composition when the fragment's view lifecycle is destroyed,
                    // not when the view is detached, so the dialog's state lasts as long as the
                    // fragment view.
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent { DialogScreen(model) }
                }
            }
        return composeView
    }

    /**
     * Only 1, 3 and 4 produce a model. Any other value, including ACTION_SHARE (2), NO_ACTION (-1)
     * or 0, returns null, as does a detached fragment with no context.
     */
    private fun generateUiData(actionType: Int?): EditCompletedWorkoutDialogUiModel? {
        return context?.let { context ->
            when (actionType) {
                ACTION_REPEAT -> {
                    EditCompletedWorkoutDialogUiModel(
                        title = context.getString(R.string.completed_workout_dialog_repeat_workout_title),
                        message = context.getString(R.string.completed_workout_dialog_repeat_message),
                        positiveButtonLabel = context.getString(R.string.completed_workout_dialog_button_proceed),
                        positiveButtonLabelColorResId = R.color.m3_sys_light_primary,
                        actionType = actionType
                    )
                }

                // The only case whose confirm label uses the delete tint instead of the primary
                // color.
                ACTION_DELETE -> {
                    EditCompletedWorkoutDialogUiModel(
                        title = context.getString(R.string.completed_workout_dialog_delete_workout_title),
                        message = context.getString(R.string.completed_workout_dialog_delete_message),
                        positiveButtonLabel = context.getString(R.string.completed_workout_dialog_button_delete),
                        positiveButtonLabelColorResId = R.color.delete_icon_tint,
                        actionType = actionType
                    )
                }

                ACTION_EDIT -> {
                    EditCompletedWorkoutDialogUiModel(
                        title = context.getString(R.string.completed_workout_dialog_edit_title),
                        message = context.getString(R.string.completed_workout_dialog_edit_message),
                        positiveButtonLabel = context.getString(R.string.completed_workout_dialog_button_proceed),
                        positiveButtonLabelColorResId = R.color.m3_sys_light_primary,
                        actionType = actionType
                    )
                }

                else -> {
                    null
                }
            }
        }
    }

    @Composable
    private fun DialogScreen(model: EditCompletedWorkoutDialogUiModel) {
        // Starts false, so the first frame is drawn with the dialog hidden. remember keeps the
        // flag across recompositions, so the delay below does not restart.
        val showDialog = remember { mutableStateOf(false) }

        // Show the dialog shortly after the first composition
        LaunchedEffect(Unit) {
            // This coroutine is cancelled if DialogScreen leaves composition first, so the flag is
            // never set after the screen is disposed.
            delay(100)
            showDialog.value = true
        }

        // The visibility lambda is read by AppDialog, so flipping showDialog recomposes it into
        // view. The button list puts a Space first, then "go back", which only dismisses, then the
        // confirm button, which posts model.actionType via postValue (safe from any thread,
        // delivered on the main thread) before dismissing. dismissAllowingStateLoss is used so a
        // dismiss after state has been saved does not throw.
        AppDialog(
            dialogWeight = 0.80f,
            dialogVisibleProvider = { showDialog.value },
            paddingValues = PaddingValues(24.dp),
            shape = RoundedCornerShape(28.dp),
            title = model.title,
            titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(
                color = colorResource(id = R.color.m3_primary_label_light), textAlign = TextAlign.Start
            ),
            message = model.message,
            messageStyle = AppTypography.m3BodyMedium.copy(color = Color.Black, textAlign = TextAlign.Start),
            buttonDataList = listOf(
                AppUi.Space(),
                AppUi.Button(
                    data = TextUIData(
                        text = stringResource(id = R.string.completed_workout_dialog_button_go_back),
                        style = AppTypography.m3LabelLarge,
                        color = colorResource(R.color.m3_sys_light_primary),
                        textAlign = TextAlign.Center
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = Color.Transparent,
                    shape = RoundedCornerShape(16.dp),
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = { dismissAllowingStateLoss() }
                ),
                AppUi.Button(
                    data = TextUIData(
                        text = model.positiveButtonLabel,
                        style = AppTypography.m3LabelLarge,
                        color = colorResource(model.positiveButtonLabelColorResId),
                        textAlign = TextAlign.Center
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    backgroundColor = Color.Transparent,
                    shape = RoundedCornerShape(16.dp),
                    weight = 0f,
                    elevation = 0.dp,
                    onClick = {
                        viewModel.chooseActionType.postValue(model.actionType)
                        dismissAllowingStateLoss()
                    }
                )
            ),
            onDismissListener = { dismissAllowingStateLoss() }
        )
    }

    /**
     * Matches the style set in onCreate, so the dialog window uses LoadingDialogTheme.
     */
    override fun getTheme(): Int {
        return R.style.LoadingDialogTheme
    }

    companion object {

        private const val TAG = "EditWorkoutDialogFragment"

        /**
         * The getter returns the same literal each time, so show() and onCreateView always read
         * and write the same key.
         */
        private val actionTypeExtraKey: String
            get() = "action_type"

        /**
         * These values are what the confirm button posts. Only EDIT, REPEAT and DELETE have dialog
         * content here.
         */
        const val ACTION_EDIT = 1
        const val ACTION_SHARE = 2
        const val ACTION_REPEAT = 3
        const val ACTION_DELETE = 4

        const val NO_ACTION = -1

        /**
         * A null manager silently shows nothing. When no type is given, the dialog defaults to the
         * edit action. TAG is the fragment tag used for the transaction.
         */
        fun show(fragmentManager: FragmentManager?, actionType: Int = ACTION_EDIT) {
            if (fragmentManager == null) return
            EditCompletedWorkoutDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(actionTypeExtraKey, actionType)
                }
            }.show(fragmentManager, TAG)
        }
    }
}
