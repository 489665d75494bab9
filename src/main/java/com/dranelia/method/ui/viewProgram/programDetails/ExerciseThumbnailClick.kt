/*
 * Runs the thumbnail click callback after suspending for 40 milliseconds.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import kotlinx.coroutines.delay

internal suspend fun exerciseThumbnailClick(onThumbnailClicked: () -> Unit) {
    delay(40L)
    onThumbnailClicked()
}
