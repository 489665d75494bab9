/*
 * Download UI data: progress starts at zero, and message starts empty.
 */
package com.dranelia.method.ui.workout.workoutHistory.model

data class FileDownLoadingUiData(
    val progress: Float = 0f,
    val message: String = "",
)
