/*
 * Keeps a per-email exercise-switch count in the activity log repository; set retries a failed
 * read twice and writes only when the count rises, while get reads the first emitted list.
 */
package com.dranelia.method.domain.usecase.user

import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.model.user.UserActivityLogData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.retry

class SwitchExerciseTrackerImpl(
    val repository: ActivityUserLogRepository
) : IExerciseSwitchingTracker {

    override suspend fun set(email: String, switchTimes: Int) {
        // Cancellation is neither retried nor caught, so it still cancels the caller; other
        // failures end in an empty list, which leads to a new record.
        repository
            .retrieve()
            .retry(2) { it !is CancellationException }
            .catch { if (it !is CancellationException) emit(emptyList()) }
            .collect { list ->
                val existing = list.find { it.userEmail == email }
                // Only raise the stored count, never lower it
                if (existing != null && existing.switchedExerciseCount >= switchTimes) return@collect
                val data = existing ?: UserActivityLogData(email, true)

                // With a stored 3, switchTimes 5 writes 5, while switchTimes 3 changes nothing.
                val updated = data.copy(switchedExerciseCount = switchTimes)
                repository.addOrReplace(updated)
            }
    }

    override suspend fun get(email: String): Int {
        val result = repository
            .retrieve()
            .firstOrNull()
            ?.find { it.userEmail == email }

        // Both a missing record and a Flow that emits nothing give 0.
        return result?.switchedExerciseCount ?: 0
    }
}
