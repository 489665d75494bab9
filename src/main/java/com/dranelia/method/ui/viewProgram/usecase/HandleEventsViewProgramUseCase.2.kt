package com.dranelia.method.ui.viewProgram.usecase

import java.util.HashSet

/**
 * Set of event ids; adding an id already present leaves it unchanged.
 */
val viewProgramConsumedEventIds: HashSet<String> = HashSet()
