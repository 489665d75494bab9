/*
 * The three positions of the timer bottom sheet; the drag handler branches on each.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

enum class BottomSheetState {
    HIDDEN,
    MINIMIZED,
    EXPANDED
}
