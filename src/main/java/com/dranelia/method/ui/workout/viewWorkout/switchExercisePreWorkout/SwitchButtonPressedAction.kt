/*
 * Handles a press of the switch button. With no selection it shows a prompt dialog. Otherwise it
 * parses the chosen item and the current exercise from their JSON and passes them to the view
 * model, which builds and shows the switch dialog.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.R
import com.dranelia.method.model.Exercise

internal class SwitchButtonPressedAction(
    private val selectedKey: String,
    private val viewModel: SwitchExerciseBottomSheetViewModelV2,
) {

    suspend operator fun invoke() {
        // A blank key means nothing was picked, so the user is asked to select an exercise and
        // nothing is parsed.
        if (selectedKey.isBlank()) {
            viewModel.showDialog(
                type = "TYPE_REQUEST_SELECT_EXERCISE",
                title = viewModel.appContext.getString(R.string.switch_exercise),
                message = viewModel.appContext.getString(R.string.add_exercise_please_select_exercise),
                positiveButton = viewModel.appContext.getString(R.string.ok)
            )

            return
        }

        val selectedExerciseItem = viewModel.switchItems[selectedKey]
        // A key missing from switchItems ends the action silently, and no dialog is shown.
        if (selectedExerciseItem == null) return

        val selectedExercise = viewModel.lazyGson.get()
            .fromJson(selectedExerciseItem.json, Exercise::class.java)

        // currentExercise stays null when the view model has no current model, and that null is
        // passed on to the dialog.
        val currentExercise = viewModel.currentExerciseModel?.let {
            viewModel.lazyGson.get().fromJson(
                /* json = */ it.json,
                /* classOfT = */ Exercise::class.java
            )
        }

        // The selected exercise is passed both as the new exercise and as the pending switch.
        viewModel.buildAndShowSwitchDialog(
            newExercise = selectedExercise,
            currentExercise = currentExercise,
            pendingSwitchExercise = selectedExercise
        )
    }
}
