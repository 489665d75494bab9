/*
 * Reacts to each state of a create-program API call by updating cache validity, drafts and dialog
 * state on the shared view model. On Loading it marks the "table_programs" cache invalid, but only
 * if that cache was valid, and records this in the shared BooleanRef. On Error it restores
 * validity in that case and reports the failure. On Success it parses the response, caches the new
 * program or requests a reload, clears the draft and cover file, then either closes the screen or
 * offers to start the program.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.model.program.CreateEditCustomProgramResponse
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.io.File

/**
 * The BooleanRef is owned by the caller, so the Loading branch's decision carries over to the
 * later Error or Success emission of the same flow.
 */
class CreateOwnProgramCollector(
    private val model: CreateOwnProgramStepTwoViewModel,
    private val canUpdateCacheValid: Ref.BooleanRef,
    private val programDraftPosition: Int?,
    private val draftsList: ArrayList<OwnWorkoutDraft>
) : FlowCollector<ApiState<ApiResponse>> {

    override suspend fun emit(value: ApiState<ApiResponse>) {
        when (value) {
            is ApiState.Loading -> {
                // If the cache is already invalid, the flag stays false, so neither the Error
                // branch nor the Success branch will write cache validity later.
                if (!model.generalRepository.isCacheValid("table_programs")) return
                canUpdateCacheValid.element = true
                withRetry(2) { model.invalidateTableProgramsCache(it) }
            }

            is ApiState.Error -> {
                // Validity is restored only when this collector invalidated the cache during
                // Loading.
                if (canUpdateCacheValid.element) {
                    withRetry(10) { model.validateTableProgramsCache(it) }
                }
                model.onCreateProgramFailure(value.apiErrorCode, value.message)
            }

            is ApiState.Success -> {
                var response: CreateEditCustomProgramResponse? = null
                var message: CharSequence = ""
                
                try {
                    response = model.convertDataFrom(value.data)
                } catch (e: Exception) {
                    // A null or blank exception message falls back to the generic failure string.
                    message = e.message.orEmpty()
                        .ifBlank { model.appContext.getString(R.string.failed_to_create_own_program) }
                }
                
                // The response is null when conversion threw or returned null. In the second case
                // the message is empty, so the dialog text begins with a newline before the retry
                // question.
                if (response == null) {
                    // Failed to parse response, show retry dialog
                    model.hideLoading()
                    model._dialogState.update { 
                        CreateEditProgramDialogState.RetryCreate(
                            "$message\n${model.appContext.getString(R.string.would_you_like_to_retry)}"
                        )
                    }
                    return
                }
                
                var isSavedCacheAndDisplayedToUser = false
                // The new program is cached only when the cache-success step returns true. In
                // every other case the flag stays false and the reload event below is emitted.
                if (canUpdateCacheValid.element) {
                    withRetry(10) { model.cacheTableProgramsOnSuccess(it) }.let { cacheSaved ->
                        if (cacheSaved) {
                            isSavedCacheAndDisplayedToUser = model.cacheNewProgramAndEmitEvent(response)
                        }
                    }
                }
                // The new program was not cached locally, so ask the program lists to reload
                if (!isSavedCacheAndDisplayedToUser) {
                    model.appEventStore.emitEvent(
                        "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                        eventTimestamp = System.currentTimeMillis()
                    )
                }
                // Draft cleanup runs whichever caching path was taken, but only after a parsed
                // response.
                model.removeDraftFromPreferences(programDraftPosition, draftsList)
                model.deleteFromPreferences()
                model.cacheCoverPath?.let {
                    try {
                        // File.delete returns false instead of throwing when the file is missing;
                        // the catch covers exceptions such as SecurityException.
                        File(it).delete()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                }
                model.hideLoading()
                val isFloatWorkoutRunning = model.lazyFloatWorkoutController.get().isFloatWorkoutViewRunning()
                // While the floating workout view is running, a toast replaces the start dialog.
                if (isFloatWorkoutRunning) {
                    model.lazyToastUseCase.get().showToast(R.string.create_program_success)
                    model.closeScreen()
                } else {
                    model._dialogState.update {
                        // This dialog, tagged "START_THIS_PROGRAM", carries the new workoutPlanId.
                        // The response is non-null here because the null case returned earlier.
                        CreateEditProgramDialogState.NormalDialog(
                            "START_THIS_PROGRAM",
                            false,
                            model.appContext.getString(R.string.warning_exclamation),
                            model.appContext.getString(R.string.do_you_want_to_start_with_this_program),
                            model.appContext.getString(R.string.yes),
                            model.appContext.getString(R.string.cancel),
                            programId = response!!.workoutPlanId
                        )
                    }
                }
            }
        }
    }
}
