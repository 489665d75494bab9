/*
 * Runs as an Android service that clears the cached restorable workout when its start intent
 * carries a true flag. The companion helper builds that intent, so callers need only a Context.
 * onStartCommand checks the flag, then runs the repository clear on the IO dispatcher and waits
 * for it to finish.
 */
package com.dranelia.method.domain.workout.logWorkout.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.os.bundleOf
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.log.printDebugStackTrace
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(Service::class)
class WorkoutRestoreService: Hilt_WorkoutRestoreService() {
    @Inject
    lateinit var repository: WorkoutCacheRepository
    private val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    companion object {
        private const val KEY_BUNDLE_CLEAR_CACHE =
            "CachePerformingWorkoutService_KEY_BUNDLE_CLEAR_CACHE"

        fun callServiceToClearCache(context: Context) {
            // Any exception from starting the service is logged and swallowed, so the caller gets
            // no signal of failure.
            try {
                val intent = Intent(context, WorkoutRestoreService::class.java)
                intent.putExtras(bundleOf(KEY_BUNDLE_CLEAR_CACHE to true))
                context.startService(intent)
            } catch (exception: Exception) {
                exception.printDebugStackTrace()
            }

        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Blocks the calling thread until the cache clear on IO completes, so the clear is done
        // before onStartCommand returns.
        runBlocking(coroutineContext) {
            // This literal matches KEY_BUNDLE_CLEAR_CACHE. A missing intent or extra yields null
            // or false, so nothing is cleared.
            intent?.extras?.getBoolean("CachePerformingWorkoutService_KEY_BUNDLE_CLEAR_CACHE")
                .takeIf { it == true }?.run {
                    repository.clearWorkoutCache()
                }

        }

        // If the system kills the service, it is not recreated with a redelivered intent.
        return START_NOT_STICKY
    }
}
