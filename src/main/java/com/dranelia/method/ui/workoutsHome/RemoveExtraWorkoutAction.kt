package com.dranelia.method.ui.workoutsHome

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class RemoveExtraWorkoutAction @AssistedInject constructor(
    private val model: WorkoutsViewModel
) {

    // Marks the cached user programs as stale so they are fetched again
    suspend operator fun invoke(levelId: Int): Boolean {
        // Only the user programs cache entry is invalidated, and the Boolean result comes straight
        // from setCacheValid.
        return model.lazyGeneralRepository.get().setCacheValid(
            "table_user_programs",
            false
        )
    }

    @AssistedFactory
    interface Factory {
        fun create(
        ): RemoveExtraWorkoutAction
    }
}
