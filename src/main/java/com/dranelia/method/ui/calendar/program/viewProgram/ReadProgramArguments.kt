/*
 * Checks the program id from the screen arguments and stores it and the program tag on the view
 * model. It then works out the owned and start flags, and finally starts event listening and the
 * overview and details loads.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import android.os.Bundle

import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.utils.DataManager

import kotlinx.coroutines.flow.update

fun readProgramArguments(args: Bundle?, viewModel: ViewProgramViewModel) {
    val programId = args?.getString("program_id")
    // A null, empty or blank id stops here with an error message, and nothing is loaded.
    if (programId.isNullOrBlank()) {
        viewModel._uiDataState.update {
            it.copy(errorMessage = "Program ID is missing!")
        }
        return
    }
    viewModel.cacheProgramId = programId
    // The !! holds because a non-blank programId can only have come from args.
    viewModel.programTag = ProgramTag.fromInt(args!!.getInt("ARG_PROGRAM_TYPE"))

    val isOwnedProgram = viewModel.programTag == ProgramTag.OWNED
    val user = DataManager.getInstance().currentUser
    val purchasedProgramIds = user?.purchasedSingleProgramIds

    val programIdInt = programId.toIntOrNull()
    if (programIdInt == null) {
        viewModel._uiDataState.update {
            it.copy(errorMessage = "Program ID is missing!")
        }
        return
    }

    val isPurchased = purchasedProgramIds?.contains(programIdInt) ?: false
    // A missing user counts as not purchased, so a NORMAL program then gets canStart true.
    val canStart = viewModel.programTag == ProgramTag.NORMAL && !isPurchased
    viewModel.handleListenEvents(
        programId,
        isOwnedProgram,
        canStart
    )
    viewModel.isProgramCoverLoadComplete = false
    viewModel.loadProgramOverview(programId)
    viewModel.loadProgramDetails(programId)
}
