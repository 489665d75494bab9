/*
 * Builds program-specific ApiState.Error values tagged with ProgramErrorCode, so callers can tell
 * failures apart by code rather than by message text.
 */
package com.dranelia.method.domain.repository.program

import com.dranelia.method.base.androidComponent.ApiState

// ═══════════════════════════════════════════════════════════════════════════════
// Error Factories
// ═══════════════════════════════════════════════════════════════════════════════
fun programNotFoundError(): ApiState.Error =
    ApiState.Error(
        apiErrorCode = ProgramErrorCode.NOT_FOUND_IN_CACHE,
        message = "Program not found in cache",
    )

fun programRefreshError(): ApiState.Error =
    ApiState.Error(
        apiErrorCode = ProgramErrorCode.REFRESH_ERROR,
        message = "Unable to update program details right now. Please try again later.",
    )

/**
 * Checks only the code, so any Error carrying NOT_FOUND_IN_CACHE matches, whatever its message.
 */
fun ApiState.Error.isProgramNotFound(): Boolean = apiErrorCode == ProgramErrorCode.NOT_FOUND_IN_CACHE
