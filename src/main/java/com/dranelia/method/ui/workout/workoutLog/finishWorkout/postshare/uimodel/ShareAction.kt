/*
 * Either no pending share, or a ShareObject paired with a ShareDestination, defaulting to
 * Undefined and COMMON.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

sealed class ShareAction {
    data object StandBy : ShareAction()
    data class Data(
        val shareObject: ShareObject = ShareObject.Undefined,
        val destination: ShareDestination = ShareDestination.COMMON
    ) : ShareAction()
}
