/*
 * Renders a workout's exercise groups with Compose inside an animated section and passes thumbnail
 * taps back to the caller's callback. The grouped exercise list flows from WorkoutSampleData
 * through Exercises. Exercises lays out each group as a Box that stacks an optional connecting
 * line beneath one or two item rows. Two helpers read and write a MutableState<Boolean> flag.
 */
package com.dranelia.method.ui.programOverview

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.data.entities.ExerciseSampleData
import com.dranelia.method.data.entities.WorkoutSampleData

/**
 * Reading the value inside a composable subscribes it to later changes of the flag.
 */
private fun getWorkoutsOfPhaseState(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writing the value makes every composable that read it recompose.
 */
private fun setWorkoutsOfPhaseState(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

// Content shown inside the animated section of a phase: the exercises of one workout.
@Composable
private fun AnimatedVisibilityScope.WorkoutsOfPhaseExercises(data: WorkoutSampleData, function: (ExerciseSampleData) -> Unit): Unit {
    // Full width lets the exercise rows span the section, and each tapped exercise is forwarded
    // unchanged to function.
    androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxWidth()) {
        Exercises(
            data = data,
            onThumbnailClicked = { exerciseSampleData: ExerciseSampleData ->
                function.invoke(exerciseSampleData)
            }
        )
    }
}

// Lists the exercise groups; a group with a second exercise is drawn with a vertical line joining both items.
@Composable
private fun Exercises(data: WorkoutSampleData, onThumbnailClicked: (ExerciseSampleData) -> Unit) {
    // A null list is treated as empty, so nothing is drawn.
    val groupedExerciseList = data.groupedExerciseList ?: emptyList()
    groupedExerciseList.forEach { exercises ->
        if (!exercises.isEmpty()) {
            // The comparison uses ==, so an earlier group whose contents equal the final group's
            // is also treated as last.
            val isLastGroup = exercises == groupedExerciseList.lastOrNull()
            // A group of one is solo, and a group of more than two draws only its first two
            // exercises.
            val isSoloEntry = exercises.size < 2
            val groupedFirst: ExerciseSampleData = exercises[0]
            var groupedSecond: ExerciseSampleData? = if (isSoloEntry) null else exercises[1]
            // The Box overlays the divider column and the item column, both anchored at the
            // top-start corner.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
            ) {
                if (!isSoloEntry) {
                    Column(
                        modifier = Modifier
                    ) {
                        // The 40dp spacer starts the 70dp line below the top, and it is inset 29dp
                        // from the start edge.
                        Spacer(modifier = Modifier.height(40.dp))
                        VerticalDivider(
                            modifier = Modifier
                                .height(70.dp)
                                .padding(start = 29.dp),
                            thickness = 1.dp,
                            color = colorResource(R.color.new_green_primary_view)
                        )
                    }
                }
                Column(modifier = Modifier) {
                    FirstItemInList(isLastGroup, groupedFirst, {
                        onThumbnailClicked.invoke(groupedFirst)
                    })
                    if (!isSoloEntry) {
                        // The !! cannot fail here, because a non-solo group has at least two
                        // items, so groupedSecond was set.
                        SecondItemInList(isLastGroup, groupedSecond!!, {
                            onThumbnailClicked.invoke(groupedSecond!!)
                        })
                    }
                }
            }
        }
    }
}
