package com.dranelia.method.ui.calendar.program.viewProgram.usecase

/**
 * File-private and top-level, so this set lives for the whole process and is shared by every
 * caller in this file.
 */
private val viewProgramConsumedEventIds = HashSet<String>()
