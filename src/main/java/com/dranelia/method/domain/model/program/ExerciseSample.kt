/*
 * Holds optional exercise details and video info; every field defaults to null.
 */
package com.dranelia.method.domain.model.program

data class ExerciseSample(
    val exerciseId: String? = null,
    val exerciseName: String? = null,
    val notes: String? = null,
    val thumbnail: String? = null,
    val videoInfo: VideoInfo? = null,
)
