/*
 * One child row, holding note text or an exercise.
 */
package com.dranelia.method.views

import com.dranelia.method.model.WorkoutSplitExercise

data class ExpandableItem(val content: String?, val exercise: WorkoutSplitExercise?)
