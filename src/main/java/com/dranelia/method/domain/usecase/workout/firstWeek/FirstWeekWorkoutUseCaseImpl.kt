/*
 * Keeps the just-completed-workout flag in a SavedStateHandle under one shared key, so setting,
 * reading and clearing all act on the same entry.
 */
package com.dranelia.method.domain.usecase.workout.firstWeek

import androidx.lifecycle.SavedStateHandle
import javax.inject.Named

class FirstWeekWorkoutUseCaseImpl(
  @Named("SavedStateHandle") private val savedStateHandle: SavedStateHandle
) : FirstWeekWorkoutUseCase {

  override suspend fun setStateJustCompleteWorkout() {
    savedStateHandle["KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT"] = true
  }

  override suspend fun isJustCompleteWorkout(): Boolean {
    // Comparing with true turns a missing or null entry into false.
    return savedStateHandle.get<Boolean>("KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT") == true
  }

  override suspend fun clearStatePerformingWorkout() {
    savedStateHandle.remove<Boolean>("KEY_EVENT_LITE_MEMBER_JUST_COMPLETE_WORKOUT")
  }

}
