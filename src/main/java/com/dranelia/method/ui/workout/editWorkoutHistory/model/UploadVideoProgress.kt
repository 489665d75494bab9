/*
 * Models each stage of a video upload as a sealed hierarchy, so a `when` over it can cover every
 * stage without an else branch.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

sealed class UploadVideoProgress {
    /**
     * Every subclass overrides both, so any event can be matched to its file whatever the stage.
     */
    abstract val filePath: String
    abstract val fileName: String

    data class Start(override val filePath: String, override val fileName: String) : UploadVideoProgress()
    data class CreateVideoId(override val filePath: String, override val fileName: String) : UploadVideoProgress()
    data class Progress(override val filePath: String, override val fileName: String, val progress: Float) : UploadVideoProgress()
    data class Success(override val filePath: String, override val fileName: String, val id: String = "") : UploadVideoProgress()
    data class Failure(override val filePath: String, override val fileName: String) : UploadVideoProgress()
}
