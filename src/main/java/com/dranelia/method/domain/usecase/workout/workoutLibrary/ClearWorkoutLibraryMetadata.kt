/*
 * Asks the general repository to clear the metadata recorded for the table named
 * "table_workout_library".
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.remote.repository.general.GeneralRepository

internal suspend fun clearWorkoutLibraryMetadata(generalRepository: GeneralRepository) =
    generalRepository.clearMetadataOfTable("table_workout_library")
