/*
 * Handles an error from the edited check by clearing only the loading state, leaving isEdited as
 * it was and showing no message.
 */
package com.dranelia.method.ui.workout.viewWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.ScreenState
import kotlinx.coroutines.flow.update

class CheckWorkoutEditedErrorLambda(private val model: StartWorkoutViewModel) {
    suspend operator fun invoke(e: ApiState.Error){
        model._editedWorkoutState.update {
            it.copy(loadingState = ScreenState.NONE)
        }
    }
}
