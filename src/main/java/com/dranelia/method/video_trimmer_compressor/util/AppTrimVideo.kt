/*
 * Collects trim settings through chained setters and gives the caller an Intent for
 * TrimVideoActivity. Each setter writes one field of a single AppTrimVideoData and returns this,
 * so calls can be chained. start checks the video path, bundles the options under KEY_TRIM_OPTIONS
 * and passes the Intent to launchBlock, so the caller decides how to launch it.
 */
package com.dranelia.method.video_trimmer_compressor.util

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import com.dranelia.method.video_trimmer_compressor.TrimVideoActivity
import com.dranelia.method.video_trimmer_compressor.model.AppCompressVideoData
import com.dranelia.method.video_trimmer_compressor.model.AppTrimVideoData

class AppTrimVideo {
    /**
     * This single options object receives every setter call, and a later call to the same setter
     * overwrites the earlier value.
     */
    private var trimOptions = AppTrimVideoData()

    /**
     * video file path(exist video file)
     * */
    fun setVideoPath(videoPath: String): AppTrimVideo {
        trimOptions.videoFilePath = videoPath
        return this
    }

    /**
     * source video name
     * */
    fun setSourceVideoName(name: String): AppTrimVideo {
        trimOptions.sourceFileName = name
        return this
    }

    /**
     * set compress options
     * */
    fun setCompressOptions(options: AppCompressVideoData): AppTrimVideo {
        trimOptions.compressOption = options
        return this
    }

    /**
     * set output file path
     * */
    fun setOutputFileUri(uri: String): AppTrimVideo {
        trimOptions.outputFilePath = uri
        return this
    }

    /**
     * set maximum trim time (in seconds)
     * */
    fun setMaxAllowedTrimTime(durationInSecond: Long): AppTrimVideo {
        // Stores the value in milliseconds. Example: 30 becomes 30000.
        trimOptions.maxAllowedTrimTime = durationInSecond * 1000
        return this
    }

    /**
     * start trim; throws if the video file path is missing or blank
     */
    fun start(activity: Activity, launchBlock: (Intent) -> Unit) {
        // A null or blank path throws before the activity state is checked, so even a finishing
        // activity gets the exception.
        if (trimOptions.videoFilePath?.isBlank() != false) throw Exception("Not found video")
        // A finishing or destroyed activity returns silently without calling launchBlock.
        if (activity.isFinishing || activity.isDestroyed) return
        Intent(activity, TrimVideoActivity::class.java)
            .putExtras(bundleOf(KEY_TRIM_OPTIONS to trimOptions))
            .let {
                launchBlock(it)
            }
    }
}
