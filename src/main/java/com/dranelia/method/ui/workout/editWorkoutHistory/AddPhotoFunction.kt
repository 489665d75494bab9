/*
 * Function object that passes a single photo Uri to the view model's onAddPhoto.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import android.net.Uri

private class AddPhotoFunction(
    private val viewModel: EditWorkoutHistoryViewModel,
) : (Uri) -> Unit {
    override fun invoke(p1: Uri) {
        viewModel.onAddPhoto(p1)
    }
}
