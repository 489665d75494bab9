/*
 * What the screen should share: nothing pending, a file by Uri, or a web link.
 */
package com.dranelia.method.ui.workout.workoutHistory.model

import android.net.Uri

sealed class CompletedWorkoutShareState {
    data object StandBy: CompletedWorkoutShareState()

    data class File(val fileUri: Uri): CompletedWorkoutShareState()

    data class WorkoutWebLink(val link: String): CompletedWorkoutShareState()
}
