/*
 * Holds one immutable snapshot of the actions the workouts home screen may need to take:
 * navigation flags, alert visibility, snackbar and failure messages, and the arguments some
 * destinations take.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import com.dranelia.method.model.UserProgram

/**
 * Except navigateToOverviewProgram, which defaults to a new WorkoutsNavigateOverviewProgram(),
 * each field defaults to false, 0, an empty string or null. As a data class, a new state comes
 * from copy, so copy(moveToHelpScreen = true) keeps every other field unchanged.
 */
data class WorkoutsActionState(
    val failureMessageResId: Int = 0,
    val topSnackBarMessage: String = "",
    val moveToProfileScreen: Boolean = false,
    val failureMessageString: String = "",
    val moveToSettingsScreen: Boolean = false,
    val moveToCalendarScreen: Boolean = false,
    val moveToHelpScreen: Boolean = false,
    val moveToCreateProgramScreen: Boolean = false,
    val moveToCreateWorkoutScreen: Boolean = false,
    val moveToWorkoutLibraryScreen: Boolean = false,
    val restrictAddExtraWorkout: Boolean = false,
    val workoutLibraryTabArg: String = "",
    val workoutLibraryFilterTag: String = "",
    val moveToAllProgramsScreen: Boolean = false,
    val navigateToOverviewProgram: WorkoutsNavigateOverviewProgram = WorkoutsNavigateOverviewProgram(),
    val moveToProgramsByCategoryScreen: Boolean = false,
    val categoryName: String = "",
    val categoryIdArgument: String = "",
    val isLoadFreeAndPurchasedPrograms: Boolean = false,
    val moveToAddWorkout: Boolean = false,
    val showProgramDeleteConfirmationAlert: Boolean = false,
    val showProgramResetConfirmationAlert: Boolean = false,
    val myProgramItemToResetOrDelete: UserProgram? = null,
    val moveToSubscription: Boolean = false,
    val navigateToQuizOnboardingProgram: Boolean = false,
)
