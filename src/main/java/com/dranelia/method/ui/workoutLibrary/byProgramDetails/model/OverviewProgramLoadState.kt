/*
 * Load stages held by the program overview tab layout model.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

enum class OverviewProgramLoadState {
    INITIAL,
    PROCESSING,
    CONTENT
}
