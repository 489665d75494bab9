/*
 * One entry in a batch upload; itemId defaults to 0, so entries left unset share the same id.
 */
package com.dranelia.method.domain.usecase.video

data class UploadedVideoInputData(
    val itemId: Int = 0,
    val videoPath: String,
    val fileName: String,
)
