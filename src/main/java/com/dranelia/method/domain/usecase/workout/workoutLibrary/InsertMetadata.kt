/*
 * Passes one metadata entity to the general repository's insertMetadata and returns whatever that
 * call returns.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.remote.repository.general.GeneralRepository

internal suspend fun insertMetadata(
    generalRepository: GeneralRepository,
    metadata: MetadataEntity,
) = generalRepository.insertMetadata(metadata)
