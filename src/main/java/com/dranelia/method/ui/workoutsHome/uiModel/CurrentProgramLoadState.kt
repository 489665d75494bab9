/*
 * Lists the stages a current-program load can be in, starting at INIT.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

enum class CurrentProgramLoadState {
    INIT, LOADING, FAILURE, NO_PROGRAM, HAS_PROGRAM
}
