/*
 * Records a failed user-programs load. The load state becomes FAILED and the message is the given
 * one, or a default when it is null or blank. userPrograms is left unchanged.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.rewards.component.LoadState

import kotlinx.coroutines.flow.update

internal suspend fun WorkoutViewModel.LoadUserProgramsErrorHandler(e: ApiState.Error) {
    _userProgramDataState.update {
        it.copy(
            loadState = LoadState.FAILED,
            errorMessage = e.message.ifNullOrBlank {
                "Failed to load your programs!"
            }
        )
    }
}
