/*
 * Models navigation targets as a sealed hierarchy: idle, back to the dashboard, or a paywall
 * either without a program or carrying a program string.
 */
package com.dranelia.method.ui.viewProgram.model

sealed class ViewProgramNavigationState {
    data object StandBy : ViewProgramNavigationState()
    data object BackToDashboard : ViewProgramNavigationState()
    data object PayWallWithoutSingleProgram : ViewProgramNavigationState()
    data class PayWallWithSingleProgram(
        val passedProgramJson : String
    ) : ViewProgramNavigationState()
}
