package com.dranelia.method.ui.viewProgram.programDetails

/**
 * The value equals the constant's own name, so changing one without the other makes the two
 * disagree.
 */
const val KEY_PROGRAM_DETAILS_UI_DATA = "KEY_PROGRAM_DETAILS_UI_DATA"
