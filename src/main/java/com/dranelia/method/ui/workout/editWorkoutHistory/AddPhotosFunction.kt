/*
 * Function object that passes a list of photo Uris to the view model's onAddPhotos.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import android.net.Uri

private class AddPhotosFunction(
    private val viewModel: EditWorkoutHistoryViewModel,
) : (List<Uri>) -> Unit {
    override fun invoke(p1: List<Uri>) {
        viewModel.onAddPhotos(p1)
    }
}
