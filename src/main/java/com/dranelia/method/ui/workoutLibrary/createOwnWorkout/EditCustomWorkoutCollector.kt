/*
 * Watches the states of a workout edit request and keeps the local cache tables in step with it.
 * On Loading, it marks as invalid each table that is currently valid and records this in the
 * shared BooleanRef flags. On Error, all three flags and the error state go to the view model's
 * static error handler. On Success, only the workout library flag is passed on; then the edit is
 * cached, leftovers are cleared and the screen navigates back.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.WorkoutResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class EditCustomWorkoutCollector(private val viewModel: ManageOwnWorkoutViewModel, private val canUpdateWorkoutsCacheValid: Ref.BooleanRef, private val belongsToCurrentProgram: Boolean, private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef, private val canUpdateProgramsCacheValid: Ref.BooleanRef, private val workoutId: String, private val workoutName: String) :
    FlowCollector<ApiState<WorkoutResponse>> {
    override suspend fun emit(value: ApiState<WorkoutResponse>) {
        when (value) {
            is ApiState.Loading -> {
                // Invalidate the caches that are currently valid and remember which ones were touched
                if (viewModel.generalRepository.isCacheValid("table_workout_library")) {
                    // The flag is set before the invalidating write, so it stays recorded even if
                    // that write does not succeed.
                    canUpdateWorkoutsCacheValid.element = true
                    withRetry(2) { viewModel.generalRepository.setCacheValid("table_workout_library", false) }
                }

                // The current program table is checked only when the constructor says the workout
                // belongs to the current program.
                if (belongsToCurrentProgram) {
                    if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                        canUpdateCurrentProgramCacheValid.element = true
                        withRetry(2) { viewModel.generalRepository.setCacheValid("table_current_program", false) }
                    }
                }

                // This check reads the view model's flag at emit time, not a constructor value, so
                // it reflects that flag's current state.
                if (viewModel.belongsToCustomProgram.get()) {
                    if (viewModel.generalRepository.isCacheValid("table_programs")) {
                        canUpdateProgramsCacheValid.element = true
                        withRetry(2) { viewModel.generalRepository.setCacheValid("table_programs", false) }
                    }
                }
            }

            is ApiState.Error -> {
                ManageOwnWorkoutViewModel.editCustomWorkoutOnError(canUpdateWorkoutsCacheValid, canUpdateCurrentProgramCacheValid, canUpdateProgramsCacheValid, viewModel, value)
            }

            is ApiState.Success -> {
                // The flags for the current program and programs tables are not passed here, only
                // the workout library one.
                viewModel.cacheEditedWorkoutAndEmitEvent(workoutId, workoutName, value.data, canUpdateWorkoutsCacheValid.element, belongsToCurrentProgram)
                viewModel.clearTempFiles()
                viewModel.emitEventReloadCurrentProgramIfNeeded()
                viewModel.deleteFromPreferences()
                viewModel.lazyDraftPersistence.get().clearWorkoutsFilterListPrefs()
                viewModel.showScreenContent()
                // The back navigation is signalled last, after the content is shown, and trySend
                // does not suspend.
                viewModel._popBackEvent.trySend(Unit)
            }
        }
    }
}
