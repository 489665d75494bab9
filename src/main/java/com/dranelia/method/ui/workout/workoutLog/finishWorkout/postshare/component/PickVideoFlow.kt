/*
 * Starts the video picker for any video MIME type inside a flow handle that runs on the main
 * dispatcher. Each Boolean the handle emits goes to LaunchResultCollector, so a false result shows
 * a generic error.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.dranelia.method.common.dataHelper.extensions.createFlowHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun pickVideoAndReport(
    selectVideoLauncher: ManagedActivityResultLauncher<String, Uri>,
    onShowMessage: (Int) -> Unit
) = createFlowHandle {
    selectVideoLauncher.launch("video/*")
}
    .flowOn(Dispatchers.Main)
    .collect(LaunchResultCollector(onShowMessage))
