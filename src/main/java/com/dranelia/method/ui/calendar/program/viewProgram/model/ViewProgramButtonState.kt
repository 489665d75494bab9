/*
 * Lists the display states one view-program button can take, each a singleton data object that
 * compares by identity and prints by name.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.model

sealed class ViewProgramButtonState {
    data object Loading : ViewProgramButtonState()
    data object Gone : ViewProgramButtonState()
    data object Available : ViewProgramButtonState()
    data object Disabled : ViewProgramButtonState()
    data object Shimmer : ViewProgramButtonState()
    data object MustPaid : ViewProgramButtonState()
}
