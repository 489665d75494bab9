/*
 * Schedules a video preload as a one-time WorkManager job that runs PreloadVideoWorker once the
 * device has a network connection. Each call enqueues a new, independent request with no unique
 * name, so repeated calls for the same URL schedule repeated work.
 */
package com.dranelia.method.ui.forum.usecases

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dranelia.method.common.compose.video.PreloadVideoWorker
import javax.inject.Inject

class PreloadVideoCaller @Inject constructor() {
    /**
     * Enqueues a one-time work request, constrained to a connected network, that preloads the video.
     */
    fun invoke(context: Context, videoUrl: String) {
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        // The URL reaches the worker only through this input Data entry, stored under the string
        // key below.
        val inputData = Data.Builder().putString("key_video_uri", videoUrl).build()
        val requestBuilder = OneTimeWorkRequest.Builder(PreloadVideoWorker::class.java)
            .setConstraints(constraints).setInputData(inputData)
        val request = requestBuilder.build()
        WorkManager.getInstance(context).enqueue(request)
    }
}
