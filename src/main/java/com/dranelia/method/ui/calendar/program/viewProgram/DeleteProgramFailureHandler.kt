/*
 * Handles a failed program delete by putting the four program buttons back to the states captured
 * before the attempt, then handing the error and three cache-update flags to the view model. The
 * flags live in shared BooleanRef holders, so the values passed on are whatever they hold when the
 * failure is handled.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonState
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramButtonsState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

internal class DeleteProgramFailureHandler(
    private val model: ViewProgramViewModel,
    private val canUpdateProgramsCacheValid: Ref.BooleanRef,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val canUpdateUserProgramCacheValid: Ref.BooleanRef,
    private val prevEditButtonState: ViewProgramButtonState,
    private val prevDeleteButtonState: ViewProgramButtonState,
    private val prevDetailsButtonState: ViewProgramButtonState,
    private val prevStartButtonState: ViewProgramButtonState
) {
    /**
     * Button states are passed to copy by position, so their order must match the order of
     * ViewProgramButtonsState's constructor parameters.
     */
    suspend fun invoke(e: ApiState.Error) {
        // Restore the button states that were in place before the delete attempt
        model._buttonsState.update { it: ViewProgramButtonsState ->
            it.copy(
                prevEditButtonState,
                prevDeleteButtonState,
                prevDetailsButtonState,
                prevStartButtonState
            )
        }
        // The refs are read here rather than at construction, so changes made to them after this
        // handler was built are included.
        model.onDeleteProgramFailure(
            canUpdateProgramsCacheValid.element,
            canUpdateCurrentProgramCacheValid.element,
            canUpdateUserProgramCacheValid.element,
            e
        )
    }
}
