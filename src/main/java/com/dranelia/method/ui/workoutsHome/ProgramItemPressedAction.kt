/*
 * Records a program tap as a pending navigation request: run writes the program id and its tags
 * into the view model's action state with the navigate flag set, for the screen to act on.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutsNavigateOverviewProgram
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.update

class ProgramItemPressedAction @AssistedInject constructor(
    @Assisted private val programId: String,
    @Assisted private val programTags: ImmutableList<ProgramTag>,
    private val model: WorkoutsViewModel
) {
    fun run() {
        // Only the navigation field is replaced, so any other pending action in the state is kept.
        model._workoutsActionState.update {
            it.copy(
                navigateToOverviewProgram = WorkoutsNavigateOverviewProgram(
                    navigate = true,
                    programId = programId,
                    programTags = programTags
                )
            )
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            programId: String,
            programTags: ImmutableList<ProgramTag>
        ): ProgramItemPressedAction
    }
}
