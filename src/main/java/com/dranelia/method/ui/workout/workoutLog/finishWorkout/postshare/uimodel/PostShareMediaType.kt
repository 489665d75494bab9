/*
 * Tells apart the two kinds of media that a post share can hold.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

enum class PostShareMediaType {
    PHOTO, VIDEO
}
