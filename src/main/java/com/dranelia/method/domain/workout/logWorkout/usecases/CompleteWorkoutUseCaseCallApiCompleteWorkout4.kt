/*
 * Reacts to each state of the complete-workout API call, acting as a flow collector. On Loading it
 * marks the current-program cache invalid, and also the user-programs cache when this is the last
 * incomplete workout. It records in shared Ref flags which caches it invalidated. On Error it
 * passes those same flags to onError. On Success it clears the stored workout plan, records the
 * completion time and clears user programs if needed. Only inside the clearCacheWorkoutAndThen
 * callback does it then delete the edited workout and push the result to the UI state.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * The two BooleanRef flags come from the caller and are changed here, so the caller and the error
 * path can see which caches this collector invalidated.
 */
internal class CompleteWorkoutUseCaseCallApiCompleteWorkout4<T>(
    private val useCase: CompleteWorkoutUseCase,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val isWorkoutLastIncompleteOne: Boolean,
    private val canUpdateUserProgramsCacheValid: Ref.BooleanRef,
    private val workoutId: String,
) : FlowCollector<ApiState<PostWorkout>> {
    /**
     * @param state the [ApiState] emitted by the upstream flow
     */
    override suspend fun emit(state: ApiState<PostWorkout>) {
        when(state) {
            ApiState.Loading -> {
                //Set cache invalid
                if (useCase.lazyGeneralRepository.get().isCacheValid("table_current_program")) {
                    // The flag is set before the write, so it reads true even if the retried
                    // setCacheValid call does not succeed.
                    canUpdateCurrentProgramCacheValid.element = true
                    withRetry(10) {
                        useCase.lazyGeneralRepository.get().setCacheValid("table_current_program", false)
                    }
                }
                // Unlike the current-program cache, this cache is invalidated without first
                // checking whether it is valid, and without withRetry.
                if (isWorkoutLastIncompleteOne) {
                    canUpdateUserProgramsCacheValid.element = true
                    useCase.lazyGeneralRepository.get().setCacheValid("table_user_programs",
                        false)
                }
            }

            is ApiState.Error -> {
                onError(useCase,
                    canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                    canUpdateUserProgramsCacheValid = canUpdateUserProgramsCacheValid,
                    state = state)
            }

            is ApiState.Success -> {
                //Clear user started workout
                DataManager.getInstance().saveCurrentWorkoutPlan(null, useCase.appContext)
                useCase.lazyCacheWorkoutRepository.get().setLastTimeUserCompletedWorkout(
                    System.currentTimeMillis())
                if (isWorkoutLastIncompleteOne) {
                    //clear user programs
                    withRetry(10) {
                        useCase.lazyLocalProgramRepository.get().clearUserPrograms()
                    }
                }
                // Deleting the edited workout and updating the UI happen inside this callback, so
                // they run after the workout cache has been cleared.
                useCase.clearCacheWorkoutAndThen {
                    val result = state.data
                    //clear my edited workout cache
                    withRetry(10) {
                        useCase.lazyLocalWorkoutRepository.get().deleteEditedWorkout(workoutId)
                    }
                    //update UI
                    useCase.updateStateCompleteWorkoutSuccess(result)
                }
            }
        }
    }

}
