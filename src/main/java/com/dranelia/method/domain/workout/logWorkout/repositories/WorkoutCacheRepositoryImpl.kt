/*
 * Keeps the in-progress workout and its status log so they can be restored later. It uses two
 * stores. A typed DataStore of WorkoutToRestore is exposed as a flow that hides records with no
 * workout. The shared AppDataStore holds a performing Workout and a PerformingWorkoutLogData
 * record as Gson JSON under two string keys. Writes go through retry helpers, and both clear paths
 * read the value back before treating the clear as done.
 */
package com.dranelia.method.domain.workout.logWorkout.repositories

import androidx.datastore.core.DataStore
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.retryUpdateData
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.model.PerformingWorkoutLogData
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutToRestore
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class WorkoutCacheRepositoryImpl(
    private val gson: Gson,
    private val dataStore: DataStore<WorkoutToRestore>,
    private val appDataStore: AppDataStore
    ) : WorkoutCacheRepository {
    override fun workoutCacheFlow(): Flow<WorkoutToRestore?> {
        // Emits null whenever the stored record has no workout, so collectors see the same thing
        // for a missing cache and a record without a workout.
        return dataStore.data.map { workoutCache ->
            return@map workoutCache.takeIf { it.workout != null }
        }
    }

    override suspend fun clearWorkoutCache() {
        // Each attempt writes a fresh empty record, then checks through workoutCacheFlow that the
        // workout is gone, and hands withRetry a Boolean for the result. The 300 ms budget starts
        // at startTime, so the write and the polling share it. A write taking 320 ms returns false
        // with no polling, while a 100 ms write leaves time for a few 50 ms polls.
        withRetry {
            val startTime = System.currentTimeMillis()

            retryUpdateData(
                block = {
                    dataStore.updateData {
                        WorkoutToRestore()
                    }
                },
                3
            )

            // Checking if duration >= 300 ms (too slow to continue)
            if (System.currentTimeMillis() - startTime >= 300L) {
                return@withRetry false
            }


            // firstOrNull reads a single snapshot instead of collecting the flow, so each check
            // reads the store once.
            var currentFlow = workoutCacheFlow().firstOrNull()
            while (currentFlow?.workout != null) {

                // Wait before checking the cache again
                delay(50L)


                // Checking if duration >= 300 ms (too slow to continue)
                if (System.currentTimeMillis() - startTime >= 300L) {
                    return@withRetry false
                }

                currentFlow = workoutCacheFlow().firstOrNull()
            }

            return@withRetry true
        }
    }

    override suspend fun updateWorkoutCache(data: WorkoutToRestore?) {
        retryUpdateData(
            block = {
                dataStore.updateData {
                    // Null is written as an empty WorkoutToRestore because updateData must return
                    // a non-null value here.
                    data ?: WorkoutToRestore()
                }
            },
            3
        )
    }

    /**
     * The three setters differ only in the state they write (1 here, then 2 and 0 below). All of
     * them overwrite the same key, so only the latest call's state and time remain.
     */
    override suspend fun setTimeUserPerformNewWorkout(timeInMilliSeconds: Long) {
        val workoutLog = PerformingWorkoutLogData(
            state = 1,
            timeInMilliSeconds = timeInMilliSeconds
        )

        appDataStore.saveStringValueByKey(
            key = KEY_PERFORMING_WORKOUT_LOG_DATA,
            value = gson.toJson(workoutLog)
        )
    }

    override suspend fun setLastTimeUserCompletedWorkout(timeInMilliSeconds: Long) {
        val workoutLog = PerformingWorkoutLogData(
            state = 2,
            timeInMilliSeconds = timeInMilliSeconds
        )

        appDataStore.saveStringValueByKey(
            key = KEY_PERFORMING_WORKOUT_LOG_DATA,
            value = gson.toJson(workoutLog)
        )

    }

    override suspend fun setUserNotPerformWorkout(timeInMilliSeconds: Long) {
        val workoutLog = PerformingWorkoutLogData(
            state = 0,
            timeInMilliSeconds = timeInMilliSeconds
        )

        appDataStore.saveStringValueByKey(
            key = KEY_PERFORMING_WORKOUT_LOG_DATA,
            value = gson.toJson(workoutLog)
        )
    }

    /**
     * Each stored string is parsed with fromJsonOrNull, so the flow emits either
     * PerformingWorkoutLogData or null.
     */
    override suspend fun getWorkoutLog(): Flow<PerformingWorkoutLogData?> {
        return appDataStore.getStringBy(KEY_PERFORMING_WORKOUT_LOG_DATA)
            .map { uncastWorkoutLog ->
                gson.fromJsonOrNull<PerformingWorkoutLogData>(
                    json = uncastWorkoutLog
                )
            }
    }

    /**
     * Every attempt sets isSuccess, so the returned value comes from the last attempt that ran. It
     * is true only if reading the log back after clearing gave null.
     */
    override suspend fun clearWorkoutLog(): Boolean {
        var isSuccess = false
        withRetry(
            retryNumber = 3,
            delayInMilliSecondsIfFailed = 50L,

        ) {
            appDataStore.clearStringByKey(key = KEY_PERFORMING_WORKOUT_LOG_DATA)
            val currentWorkoutLog =  getWorkoutLog().firstOrNull()

            isSuccess = (currentWorkoutLog == null)

            isSuccess
        }

        return isSuccess
    }

    override suspend fun saveNewPerformingWorkout(data: Workout) {
        appDataStore.saveStringValueByKey(
            key = KEY_PERFORMING_WORKOUT,
            value = gson.toJson(data)
        )
    }

    override fun newPerformDataFlow(): Flow<Workout?> {
        return appDataStore.getStringBy(KEY_PERFORMING_WORKOUT).map { uncastJsonWorkout ->
            gson.fromJsonOrNull<Workout>(uncastJsonWorkout)
        }
    }

    /**
     * Removes only the performing workout and keeps the log stored under the other key.
     */
    override suspend fun clearPerformingWorkout() {
        appDataStore.clearStringByKey(KEY_PERFORMING_WORKOUT)
    }

    companion object {
        private const val KEY_PERFORMING_WORKOUT = "KEY_PERFORMING_WORKOUT"
        private const val KEY_PERFORMING_WORKOUT_LOG_DATA = "KEY_PERFORMING_WORKOUT_LOG_DATA"
    }
}
