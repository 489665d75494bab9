/*
 * Defines two integer codes telling best-set sharing apart from media sharing.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel

const val SOURCE_SHARE_BEST_SETS = 0
const val SOURCE_SHARE_MEDIA = 1
