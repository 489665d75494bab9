/*
 * Declares a constant string key named for the view-program screen's UI data.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

const val KEY_UI_DATA_VIEW_PROGRAM_SCREEN  = "KEY_UI_DATA_VIEW_PROGRAM_SCREEN"
