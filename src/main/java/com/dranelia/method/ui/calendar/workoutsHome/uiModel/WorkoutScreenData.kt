/*
 * Bundles the workouts screen's go-pro flag, optional notification, user programs and
 * take-the-quiz flag.
 */
package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import com.dranelia.method.model.Notification
import com.dranelia.method.model.UserProgram

/**
 * With all defaults, both flags are false, the notification is null and the program list is empty.
 */
data class WorkoutScreenData(
    val showGoPro: Boolean = false,
    val notification: Notification? = null,
    val userPrograms: List<UserProgram> = emptyList(),
    val showTakeTheQuiz: Boolean = false
)
