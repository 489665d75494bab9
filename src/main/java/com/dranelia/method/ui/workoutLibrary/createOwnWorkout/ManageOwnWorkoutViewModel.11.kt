package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.ui.base.BaseAppViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds the dependencies of the view model and the routine that stores an
 * edited workout in the cache and then sends the app events that refresh
 * the workout library and programs.
 */
class ManageOwnWorkoutViewModel(
    private val generalRepository: GeneralRepository,
    private val appEventStore: AppEventStore,
    private val cacheEditedWorkoutUseCase: UpdateCacheEditedWorkoutUseCase
) : BaseAppViewModel() {

    /**
     * This is read each time events are emitted. While it is false, no programs-and-categories
     * reload is sent.
     */
    private var belongsToCustomProgram: AtomicBoolean = AtomicBoolean(false)

    private suspend fun cacheEditedWorkoutAndEmitEvent(
        editedWorkoutId: String?,
        editedWorkoutName: String?,
        editedWorkoutResponse: WorkoutResponse?,
        canUpdateWorkoutsCacheValid: Boolean,
        belongsToCurrentProgram: Boolean
    ) {
        // With no response there is no entity to cache, so the affected screens are simply
        // reloaded and the method returns early.
        if (editedWorkoutResponse == null) {
            if (belongsToCurrentProgram) {
                //emit reload current program
                appEventStore.emitEvent(
                    event = "EVENT_RELOAD_CURRENT_PROGRAM",
                    timestamp = System.currentTimeMillis()
                )
            }

            if (belongsToCustomProgram.get()) {
                //emit reload custom programs and categories
                appEventStore.emitEvent(
                    event = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                    timestamp = System.currentTimeMillis()
                )
            }

            //emit reload library
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_WORKOUT_LIBRARY",
                timestamp = System.currentTimeMillis()
            )
            return
        }

        // The entity holds only the ID, name and cover. A null or blank cover falls back to the
        // default image.
        val editedWorkOutEntity = WorkoutEntity(
            id = editedWorkoutId,
            name = editedWorkoutName,
            videoUrl = null,
            durationInSeconds = null,
            canShowQuestions = true,
            imageUrl = editedWorkoutResponse.workoutCover.ifNullOrBlank { "https://media-host.example/2024/11/default_cover.jpg?appview" },
            bodyCategories = arrayListOf("234")//set any body category
        )

        // The edited entity is written only after the workout library cache has been marked valid.
        // If the caller does not allow that, or the retried call returns false, no entity is
        // written and the library is fully reloaded instead.
        val isCacheSuccess = if (canUpdateWorkoutsCacheValid) {
            //check if we need to set workouts cache valid
            withRetry(10) {
                generalRepository.setCacheValid(
                    "table_workout_library", true
                )
            }

        } else {
            false
        }
        //update edited workout in cache
        val editedEntityUpdatedSuccess = if (isCacheSuccess) {
            // A false result from the use case also falls back to the full library reload below.
            cacheEditedWorkoutUseCase.invoke(
                workoutEntity = editedWorkOutEntity
            )
        } else {
            false
        }

        // On success, listeners get the edited entity itself and do not need a full library
        // reload.
        if (editedEntityUpdatedSuccess) {
            //emit edited workout
            appEventStore.emitEvent(
                event = "EVENT_EDITED_WORKOUT",
                data = editedWorkOutEntity,
                timestamp = System.currentTimeMillis()
            )
        } else {
            //emit reload library
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_WORKOUT_LIBRARY",
                timestamp = System.currentTimeMillis()
            )
        }

        if (belongsToCurrentProgram) {
            //emit reload current program
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_CURRENT_PROGRAM",
                timestamp = System.currentTimeMillis()
            )
        }

        if (belongsToCustomProgram.get()) {
            //emit reload custom programs and categories
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                timestamp = System.currentTimeMillis()
            )
        }
    }

}
