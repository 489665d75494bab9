/*
 * Reacts to the state stream of an edit-workout request. On Loading it marks the workout library,
 * current program and programs caches invalid, and sets the matching shared BooleanRef flags. On
 * Error it hands those flags to the view model's error handler. On Success it stores the edited
 * workout, clears temp files and asks for a current-program reload. It then falls through to clear
 * edit data, drop the saved filters, show the content and navigate back.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CustomWorkoutNavigationState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class EditCustomWorkoutCollector(
    private val model: CreateEditCustomWorkoutViewModel,
    private val canUpdateWorkoutsCacheValid: Ref.BooleanRef,
    private val belongsToCurrentProgram: Boolean,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val canUpdateProgramsCacheValid: Ref.BooleanRef,
    private val workoutId: String,
    private val workoutName: String
) : FlowCollector<ApiState<WorkoutResponse>> {

    override suspend fun emit(value: ApiState<WorkoutResponse>) {

        when (value) {
            is ApiState.Success -> {
                val response = value.data
                // Passes the workout-library flag's value as it stands now, which Loading may have
                // set to true.
                model.cacheEditedWorkoutAndEmitEvent(
                    workoutId, workoutName, response,
                    canUpdateWorkoutsCacheValid.element, belongsToCurrentProgram
                )
                model.clearTempFiles()
                model.emitEventReloadCurrentProgramIfNeeded()
            }
            is ApiState.Loading -> {
                // Only a cache that was valid gets flagged, so the flags record exactly which
                // caches this collector invalidated; if only the programs cache was valid, only
                // canUpdateProgramsCacheValid becomes true.
                if (model.generalRepository.isCacheValid("table_workout_library")) {
                    canUpdateWorkoutsCacheValid.element = true
                    withRetry(2) {
                        model.generalRepository.setCacheValid("table_workout_library", false)
                    }
                }
                // The current-program cache is touched only for a workout that belongs to the
                // current program.
                if (belongsToCurrentProgram && model.generalRepository.isCacheValid(
                        "table_current_program"
                    )
                ) {
                    canUpdateCurrentProgramCacheValid.element = true
                    withRetry(2) {
                        model.generalRepository.setCacheValid("table_current_program", false)
                    }
                }
                if (model.belongsToCustomProgram.get()) {
                    if (model.generalRepository.isCacheValid(
                            "table_programs"
                        )
                    ) {
                        canUpdateProgramsCacheValid.element = true
                        withRetry(2) {
                            model.generalRepository.setCacheValid("table_programs", false)
                        }
                    }
                }
                // Loading and Error both return early, so only Success reaches the cleanup and
                // back navigation below.
                return
            }
            is ApiState.Error -> {
                CreateEditCustomWorkoutViewModel.editCustomWorkoutOnError(
                    canUpdateWorkoutsCacheValid,
                    canUpdateCurrentProgramCacheValid,
                    canUpdateProgramsCacheValid, model, value
                )
                return
            }
        }

        model.cacheEditWorkoutData.clear()
        model.dellFilterListFromPreferences()
        model.showScreenContent()
        model._navigationState.update { CustomWorkoutNavigationState.Back }
    }
}
