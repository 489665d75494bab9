/*
 * Background WorkManager job that reads a video URI from its input data and writes up to the first
 * 15 MiB of that video into the cache from ExoPlayerUtils, using a cache-backed data source. A
 * missing URI or a null cache ends the work as failure. Any exception while caching is logged and
 * returns retry so WorkManager runs it again.
 */
package com.dranelia.method.common.compose.video

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CoroutineWorker, for preloading the first 15MB of a video in background.
 */
class PreloadVideoWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val videoUri = inputData.getString(KEY_VIDEO_URI)?.let { Uri.parse(it) } ?: return Result.failure()

        return withContext(Dispatchers.IO) {
            try {
                val cache = ExoPlayerUtils.getCache(appContext) ?: return@withContext Result.failure()

                val factory = ExoPlayerUtils.getCacheDataSourceFactory(cache)
                val dataSource = factory.createDataSource()

                // The range starts at offset 0 and is 15 * 1024 * 1024 = 15,728,640 bytes long;
                // the L on the last factor makes the product a Long.
                val dataSpec = DataSpec(
                    /* uri = */ videoUri,
                    /* position = */ 0L,
                    /* length = */ 15 * 1024 * 1024L,
                )

                CacheWriter(dataSource, dataSpec, null, null).cache()

                Result.success()
            } catch (e: Exception) {
                e.printDebugStackTrace()
                Result.retry()
            }
        }
    }
    companion object {
        const val KEY_VIDEO_URI = "key_video_uri"
    }
}
