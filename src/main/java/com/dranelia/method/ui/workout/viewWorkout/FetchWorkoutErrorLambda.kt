/*
 * Marks the workout fetch as failed and shows the error message, or the generic
 * something_went_wrong string when the message is blank, like the fetch collector's Error branch.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.rewards.component.LoadState
import kotlinx.coroutines.flow.update

class FetchWorkoutErrorLambda(private val model: StartWorkoutViewModel) {
    suspend operator fun invoke(e: ApiState.Error){
        model._screenState.update { it.copy(loadState = LoadState.FAILED) }
        model.showBottomToast(e.message.ifBlank { model.resourceHelper.getString(R.string.something_went_wrong) })
    }
}
