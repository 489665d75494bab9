package com.dranelia.method.ui.calendar.program.viewProgram.usecase

/**
 * Internal and top-level, so this set lives for the whole process and is shared by every
 * caller in the module.
 */
internal val viewProgramConsumedEventIds = HashSet<String>()
