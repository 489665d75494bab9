/*
 * Stores the flag as one Boolean entry in the injected SavedStateHandle, so set, read and clear
 * all use the same key.
 */
package com.dranelia.method.domain.usecase.workout.firstWeek

import androidx.lifecycle.SavedStateHandle
import javax.inject.Named

class LiteMemberCompleteWorkoutCheckerImpl(
    @Named("SavedStateHandle")
    private val savedStateHandle: SavedStateHandle
) : LiteMemberCompleteWorkoutChecker {

    override suspend fun setJustComplete() {
        savedStateHandle["KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT"] = true
    }

    /**
     * A missing or null entry is not equal to true, so it reads as false.
     */
    override suspend fun isJustComplete(): Boolean =
        savedStateHandle.get<Boolean>("KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT") == true

    override suspend fun clearState() {
        savedStateHandle.remove<Boolean>("KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT")
    }
}
