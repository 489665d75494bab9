/*
 * Reacts to each state emitted by a complete-workout request and keeps local caches in step with
 * it. On Loading it marks the current_program cache invalid if it was valid, and marks
 * user_programs invalid when this is the last incomplete workout, setting the matching shared
 * flags. Error passes those flags and callbacks to callApiCompleteWorkoutOnError. Success runs the
 * callback, stores the completion time, may set the first-week flag and clears user programs, then
 * clears workout caches before deleting the edited copy and publishing the result.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.PostWorkout

import kotlinx.coroutines.flow.FlowCollector

import kotlin.jvm.internal.Ref

/**
 * The two BooleanRef fields are mutable holders shared with the code that built this collector, so
 * flags set while handling Loading stay visible to it and to the Error handler later.
 */
class CompleteWorkoutFlowCollector(
    private val useCase: CompleteWorkoutUseCase,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val isWorkoutLastIncompleteOne: Boolean,
    private val canUpdateUserProgramsCacheValid: Ref.BooleanRef,
    private val onSuccess: suspend () -> Unit,
    private val isCacheJustComplete: Boolean,
    private val onFailed: suspend () -> Unit,
    private val workoutId: String
) : FlowCollector<ApiState<PostWorkout>> {
    override suspend fun emit(state: ApiState<PostWorkout>) {
        when (state) {
            is ApiState.Error -> {
                callApiCompleteWorkoutOnError(
                    useCase,
                    canUpdateCurrentProgramCacheValid,
                    canUpdateUserProgramsCacheValid,
                    onFailed,
                    state
                )
            }

            ApiState.Loading -> {
                /**
                 * If the current_program cache is still valid,
                 * mark it as invalid
                 */
                val isCurrentProgramCacheValid =
                    useCase.lazyGeneralRepository.get()
                        .isCacheValid("table_current_program")

                // The flag is set only when the cache was valid; if it was already invalid, the
                // ref keeps whatever value the caller gave it.
                if (isCurrentProgramCacheValid) {
                    canUpdateCurrentProgramCacheValid.element = true

                    withRetry(10) {
                        useCase.lazyGeneralRepository.get()
                            .setCacheValid("table_current_program", false)
                    }
                }
                // Unlike current_program, user_programs is invalidated without a validity check or
                // retry whenever this is the last incomplete workout.
                if (!isWorkoutLastIncompleteOne) return

                //if it is the last workout, mark the user_programs cache as invalid
                canUpdateUserProgramsCacheValid.element = true

                useCase.lazyGeneralRepository.get()
                    .setCacheValid("table_user_programs", false)
            }

            is ApiState.Success -> {
                // onSuccess runs before any cache work below, so its effects come before the local
                // caches change.
                onSuccess()

                val currentTimeStamp = System.currentTimeMillis()
                useCase.lazyWorkoutCacheRepository.get()
                    .setLastTimeUserCompletedWorkout(
                        currentTimeStamp
                    )
                if (isCacheJustComplete) {
                    useCase.lazyFirstWeekUseCase.get().setJustComplete()
                }

                // This pairs with the user_programs invalidation done in the Loading branch for
                // the same workout.
                if (isWorkoutLastIncompleteOne) {
                    withRetry(10) {
                        useCase.lazyLocalProgramDataSource.get().clearUserPrograms()
                    }
                }

                //clear related workout cache
                useCase.clearCacheWorkoutAndThen {
                    // The edited copy for workoutId is deleted before the success state is
                    // published, and only after the workout cache has been cleared.
                    val data = state.data

                    withRetry(10) {
                        useCase.lazyLocalWorkoutRepository.get()
                            .deleteEditedWorkout(workoutId)
                    }

                    useCase.updateStateCompleteWorkoutSuccess(data)
                }
            }
        }
    }
}
