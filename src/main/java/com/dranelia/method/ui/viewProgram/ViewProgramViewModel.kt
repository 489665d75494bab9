package com.dranelia.method.ui.viewProgram

/**
 * The key string equals the constant's own name; change both together.
 */
const val KEY_UI_DATA_VIEW_PROGRAM_SCREEN = "KEY_UI_DATA_VIEW_PROGRAM_SCREEN"
