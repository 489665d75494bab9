/*
 * Holds navigation flags, alert flags, messages and their arguments together in one immutable
 * value. Being a data class, it is changed through copy(), which replaces only the named fields
 * and keeps the rest, and two instances compare equal field by field.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.Workout

/**
 * Every property has a default, so WorkoutsActionState() gives all Boolean flags false and both
 * nullable fields null; currentWeek is kept as a String starting at "0", not a number.
 */
data class WorkoutsActionState(
    val failureMessageResId: Int = 0,
    val topSnackBarMessage: String = "",
    val failureMessageString: String = "",
    val moveToProfileScreen: Boolean = false,
    val moveToCalendarScreen: Boolean = false,
    val moveToHelpScreen: Boolean = false,
    val moveToCreateProgramScreen: Boolean = false,
    val moveToCreateWorkoutScreen: Boolean = false,
    val moveToWorkoutLibraryScreen: Boolean = false,
    val restrictAddExtraWorkout: Boolean = false,
    val workoutLibraryTabArg: String = "",
    val workoutLibraryFilterTag: String = "",
    val moveToAllProgramsScreen: Boolean = false,
    val navigateToProgramDescription: WorkoutsNavigateProgramDescription = WorkoutsNavigateProgramDescription(),
    val moveToProgramCategoryScreen: Boolean = false,
    val categoryIdArgument: String = "",

    val moveToViewWorkout: Boolean = false,
    val moveToAddWorkout: Boolean = false,
    val workoutData: Workout? = null,
    val isMyWorkout: Boolean = false,
    val showProgramDeleteConfirmationAlert: Boolean = false,
    val showProgramResetConfirmationAlert: Boolean = false,
    val myProgramItemToResetOrDelete:UserProgram?=null,
    val moveToSubscription:Boolean=false,
    val navigateToQuickStartWorkoutScreen:Boolean = false,
    val currentWeek:String = "0",
    val navigateToQuizOnboardingProgram:Boolean = false
)
