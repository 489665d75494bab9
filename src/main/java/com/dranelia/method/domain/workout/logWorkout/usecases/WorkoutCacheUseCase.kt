/*
 * Replaces the cached in-progress workout with a new one and reports success through
 * isCachedState. cacheNewPerformingWorkout drops stored entries, restarts a 30-second timer and
 * collects the repository flow. While the timer runs, an emission holding an old workout triggers
 * a clear, a null emission triggers the save, and the next emission sets the state to true. If the
 * timer finishes first, the next emission ends collection without reporting success. Failures
 * other than cancellation are retried up to three times, then logged and shown as a toast, and the
 * state is reset to false.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import android.content.Context
import android.os.CountDownTimer
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update

class WorkoutCacheUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val workoutCacheRepository: WorkoutCacheRepository
) {
    /**
     * This is set true when the timer starts and false by onFinish or by a failure, and the
     * collector only clears, saves or reports while it is true.
     */
    private var isNewWorkoutTimerRunning: Boolean = false
    private val _isCachedState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isCachedState: StateFlow<Boolean> = _isCachedState.asStateFlow()

    suspend fun cacheNewPerformingWorkout(
        workoutData: Workout,
        onShowToast: (String) -> Unit
    ) {
        DataManager.getInstance().clearByKey("log-workout-screen-new-workout-data")
        DataManager.getInstance().deleteWorkoutToRestore(appContext)
        // Once this is set, the collect body ignores emissions, and takeWhile ends the flow at the
        // next one.
        var isCollectorDone = false
        // set once the old performing workout is cleared and the new one is being saved
        var isOldPerformingWorkoutCleared = false
        // ALGORITHM: CLEAR LAST PERFORMING WORKOUT AND ADD NEW PERFORMING WORKOUT RIGHT AWAY IN CACHE
        // WHILE THE TIMER IS RUNNING. RETRIES UP TO 3 TIMES, ON EXCEPTION LOGS IT, SHOWS A TOAST
        // AND RESETS STATECACHED TO FALSE

        cacheNewPerformingWorkoutTimer.cancelSafe()
        // Cancelling first gives a repeated call a fresh 30-second window.
        cacheNewPerformingWorkoutTimer.startSafe()
        isNewWorkoutTimerRunning = true
        workoutCacheRepository.newPerformingWorkoutFlow()
            .retry(
                retries = 3,
                predicate = { exception->
                    if (exception is CancellationException) {
                        false
                    } else {
                        true
                    }
                }
            ).takeWhile { isCollectorDone.not() }.catch { e->
                printDebugStackTrace(e)
                // This runs only after the retries are used up, and it closes the window so that
                // no later emission is acted on.
                cacheNewPerformingWorkoutTimer.cancelSafe()
                isNewWorkoutTimerRunning = false
                onShowToast(appContext.getString(R.string.something_went_wrong))
                _isCachedState.update {
                    false
                }
            }.collect { lastPerformingWorkout ->
                if (isCollectorDone.not()) {
                    // Branch order matters. The first emission while an old workout exists clears
                    // it, a null emission then saves workoutData and marks it cleared, and the
                    // following emission reports true and finishes.
                    when {
                        (
                                isNewWorkoutTimerRunning &&
                                        isOldPerformingWorkoutCleared.not() &&
                                        lastPerformingWorkout != null
                                ) -> {
                            // clear last performing workout to add new
                            workoutCacheRepository.clearPerformingWorkout()
                            return@collect
                        }
                        (
                                isNewWorkoutTimerRunning && isOldPerformingWorkoutCleared.not()
                                ) -> {
                            isOldPerformingWorkoutCleared = true
                            workoutCacheRepository.saveNewPerformingWorkout(workoutData)
                            return@collect
                        }
                        isNewWorkoutTimerRunning -> {
                            isCollectorDone = true
                            _isCachedState.update {
                                true
                            }
                        }
                        else -> {
                            // the timer has already finished
                            isCollectorDone = true
                        }
                    }
                }
            }
    }

    /**
     * This lets observers set the state back to false after handling a success.
     */
    fun resetStateCached() {
        _isCachedState.update {
            false
        }
    }

    /**
     * The tick interval equals the duration, so onTick does no work, and only onFinish matters,
     * closing the window for clearing, saving or reporting.
     */
    private val cacheNewPerformingWorkoutTimer: CountDownTimer = object :
        CountDownTimer(30000L, 30000L) {
        override fun onTick(millisUntilFinished: Long) {
            // do nothing
        }
        override fun onFinish() {
            isNewWorkoutTimerRunning = false
        }
    }
}
