/*
 * Keeps a process-wide set of app event ids already handled here.
 */
package com.dranelia.method.ui.viewAllPrograms.usecases

internal val viewAllProgramsConsumedEventIds = hashSetOf<String>()
