/*
 * Integer codes set on program ApiState.Error values to tell failure kinds apart.
 */
package com.dranelia.method.domain.repository.program

object ProgramErrorCode {
    const val NOT_FOUND_IN_CACHE = 4001
    const val INVALID_PROGRAM_ID = 4002
    const val REFRESH_ERROR = 4003
}
