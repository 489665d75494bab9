/*
 * Reads the program id from the arguments and stores the raw string before parsing it. A missing
 * or non-numeric id calls onInputProgramInvalid and stops. Otherwise the program tags are read,
 * with none if absent, and listening is set up before the overview loads.
 */
package com.dranelia.method.ui.viewProgram

import android.os.Bundle
import com.dranelia.method.domain.usecase.payment.ProgramTag

internal suspend fun ViewProgramViewModel.readArgumentsBody(args: Bundle?) {
    val programIdStr = args?.getString("program_id")
    cacheProgramId = programIdStr
    val programId = programIdStr?.toIntOrNull()
    if (programId == null) {
        onInputProgramInvalid()
        return
    }
    val tagInts = args?.getIntArray("ARG_PROGRAM_TAGS")
    programTags = tagInts?.map { ProgramTag.fromInt(it) }?.toMutableSet() ?: mutableSetOf()
    checkIfListenEvents(programId)
    isProgramCoverLoadComplete = false
    loadProgramOverview(programIdStr)
}
