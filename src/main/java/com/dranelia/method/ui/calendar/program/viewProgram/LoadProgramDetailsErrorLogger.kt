/*
 * Logs a failed program-details load at debug level under a fixed tag and takes no other action.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import timber.log.Timber

internal class LoadProgramDetailsErrorLogger {
    suspend operator fun invoke(ex: ApiState.Error) {
        Timber.tag("ViewProgramViewModel").d("load program details failed: ${ex.message}")
    }
}
