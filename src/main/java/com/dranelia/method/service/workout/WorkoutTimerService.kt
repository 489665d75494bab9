/*
 * Runs workout and rest countdowns in a started, bound foreground service, reports them to one
 * registered callback, and saves quick-start-workout progress while the app is in the background.
 * A start intent carries WorkoutTimerData: ACTION_PAUSE cancels the running timer, any other
 * action restarts it from the intent's remaining time, and then the service moves to the
 * foreground. Bound clients reach the instance through TimerBinder, register a TimerCallback and
 * call pauseTimer or resumeTimer directly. Background saving only happens once
 * passDataToSaveCacheQSW has supplied cache data, and a finished last TIMED phase can chain a rest
 * timer on its own.
 */
package com.dranelia.method.service.workout

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Parcelable

import com.dranelia.method.androidHelper.extensions.isAppInBackground
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutCacheData
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint(Service::class)
class WorkoutTimerService : Hilt_WorkoutTimerService() {
    companion object {
        /* Identifier of the foreground notification. */
        private const val FOREGROUND_NOTIFICATION_ID = 123
    }

    /**
     * Hands bound clients the enclosing service instance, so they call its public methods directly
     * instead of sending intents.
     */
    inner class TimerBinder : Binder() {
        fun getService(): WorkoutTimerService = this@WorkoutTimerService
    }

    /**
     * onTimerTick and onTimerFinish fire only for timers not auto-started in the background;
     * onAutoPlayRestTimerInBackground fires only for such auto-started rest timers, and only while
     * the app is in the background.
     */
    interface TimerCallback {
        fun onTimerTick(millisUntilFinished: Long)
        fun onTimerFinish()
        fun onAutoPlayRestTimerInBackground(millisUntilFinished: Long)
    }

    @Inject
    lateinit var qswUseCase: QuickStartWorkoutUseCase

    /* SupervisorJob keeps one failed child coroutine from cancelling the whole scope. */
    private val serviceIOScope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var countdownTimer: CountDownTimer? = null
    private var timerCallback: TimerCallback? = null
    /**
     * Replaced by an updated copy after each background tick or finish, so each save builds on the
     * previous one; saveCacheQSW also reads its elapsed-time fields.
     */
    private var qswCacheData: QSWTimerServiceCacheData? = null
    private var isProcessingCacheQSWOnBackground: Boolean = false

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        try {
            WorkoutTimerUtil.createNotificationChannel(context = this)
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent without a parcelable WorkoutTimerData ends here without reaching
        // startForeground, so even a pause intent must carry timer data.
        val timerData = getTimerData(intent) ?: return START_NOT_STICKY

        when (intent?.action) {
            "ACTION_PAUSE" -> countdownTimer?.cancel()
            else -> startTimer(timerData)
        }

        // On success this returns START_REDELIVER_INTENT, so if the system recreates the service
        // it redelivers the last intent, and that restarts the timer from the time stored in that
        // intent.
        return startOnForeground()
    }

    private fun startOnForeground(): Int {
        try {
            startForeground(
                FOREGROUND_NOTIFICATION_ID,
                WorkoutTimerUtil.createForegroundNotification(context = this)
            )
            return START_REDELIVER_INTENT
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
            return START_NOT_STICKY
        }
    }

    /**
     * Each bind gets a fresh binder, but every binder returns the same service instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        return TimerBinder()
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Cancelling the scope also drops any cache save still running on the IO dispatcher.
            serviceIOScope.cancel()
        } catch (e: Exception) {
        }

        try {
            countdownTimer?.cancel()
        } catch (e: Exception) {
        }

        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }

        countdownTimer = null
        timerCallback = null
        qswCacheData = null
        isProcessingCacheQSWOnBackground = false
    }

    /**
     * Only one listener is kept, so a later registration replaces the earlier one.
     */
    fun setOnTimerCallback(callback: TimerCallback) {
        timerCallback = callback
    }

    private fun clearTimerCallBack() {
        timerCallback = null
    }

    /**
     * Only cancels the timer and keeps no remaining time, so the caller must pass the current
     * remaining milliseconds back to resumeTimer.
     */
    fun pauseTimer() {
        countdownTimer?.cancel()
    }

    fun resumeTimer(timerData: WorkoutTimerData) {
        startTimer(timerData)
    }

    /*
    * After the user grants the notification permission, if there is a CountDownTimer instance,
    * the foreground notification is posted again.
    * */
    fun showNotificationAfterPermissionGranted() {
        if (countdownTimer != null) {
            try {
                startForeground(FOREGROUND_NOTIFICATION_ID, WorkoutTimerUtil.createForegroundNotification(context = this))
            } catch (exception: Exception) {
                printDebugStackTrace(exception)
            }
        }
    }

    private fun getTimerData(intent: Intent?): WorkoutTimerData? {
        // From API 33 the typed overload is used; older versions read an untyped Parcelable and
        // cast it, giving null for any other type.
        val data =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                "WORKOUT_TIMER_DATA_KEY",
                WorkoutTimerData::class.java,
            )
        } else {
            intent?.getParcelableExtra<Parcelable>("WORKOUT_TIMER_DATA_KEY") as? WorkoutTimerData
        }
        return data as? WorkoutTimerData
    }

    private fun startTimer(timerData: WorkoutTimerData, isAutoPlayRestTimerInBackground: Boolean = false) {
        // Cancel any existing timer
        countdownTimer?.cancel()

        val durationInMilliSeconds = timerData.remainTimeInMilliseconds

        // A zero duration stops the service outright instead of starting a timer.
        if (durationInMilliSeconds == 0L) {
            clearTimerCallBack()
            stopTimerService()
            return
        }

        countdownTimer = object : CountDownTimer(durationInMilliSeconds, 1 * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Broadcast time first to any observers
                if (!isAutoPlayRestTimerInBackground) {
                    timerCallback?.onTimerTick(millisUntilFinished)
                }

                val isInBackground = this@WorkoutTimerService.isAppInBackground()

                // An auto-started rest timer reports only through this background callback, since
                // the regular tick callback is skipped for it.
                if (isAutoPlayRestTimerInBackground && isInBackground) {
                    timerCallback?.onAutoPlayRestTimerInBackground(millisUntilFinished)
                }

                // Progress is persisted only for workout intervals and only while the app is in
                // the background.
                if (isInBackground && timerData.isWorkoutTime) {
                    updateQSWDataWhenTimerTick(millisUntilFinished)
                }
            }

            override fun onFinish() {
                val isInBackground = this@WorkoutTimerService.isAppInBackground()

                // Notify user
                WorkoutTimerUtil.notifyToUserWhenTimerFinished(this@WorkoutTimerService, timerData)

                // Notify the registered callback
                if (!isAutoPlayRestTimerInBackground) {
                    timerCallback?.onTimerFinish()
                }

                if (isInBackground && timerData.isWorkoutTime) {
                    updateQSWDataWhenTimerFinish()
                }

                // Runs after the user notification and callback, and decides whether the service
                // stops or a rest timer follows.
                startRestTimerIfNeed(timerData, isInBackground)
            }
        }

        countdownTimer?.start()
        WorkoutTimerUtil.playBeepSoundAndVibrate(context = this)
    }

    /**
     * TIMED last phase: zero rest stops the service, otherwise rest is chained only when in the
     * background. REST last phase stops the service. Any other type or phase, or TIMED last in the
     * foreground, leaves the service running.
     */
    internal fun startRestTimerIfNeed(timerData: WorkoutTimerData, isAppInBackground: Boolean) {
        when (timerData.typeOfTimer) {
            WorkoutTimerType.TIMED -> {
                if (timerData.phaseOfTimer == CardioTimerPhase.LAST) {
                    if (timerData.restTimeInSecond == 0L) {
                        stopTimerService()
                    } else {
                        autoplayRestTimerInBackgroundIfNeed(timerData, isAppInBackground)
                    }
                }
            }
            WorkoutTimerType.REST -> {
                if (timerData.phaseOfTimer == CardioTimerPhase.LAST) {
                    stopTimerService()
                }
            }
            else -> { /* do nothing */ }
        }
    }

    private fun autoplayRestTimerInBackgroundIfNeed(timerData: WorkoutTimerData, isAppInBackground: Boolean) {
        if (!isAppInBackground) {
            return
        }

        // The rest timer is built from restTimeInSecond alone, and the auto-play flag keeps its
        // ticks off the regular callback.
        val restTimeData = WorkoutTimerData.createRestTimerData(timerData.restTimeInSecond)

        startTimer(restTimeData, isAutoPlayRestTimerInBackground = true)
    }

    private fun stopTimerService() {
        stopSelf()
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    fun passDataToSaveCacheQSW(qswCache: QSWTimerServiceCacheData) {
        qswCacheData = qswCache
    }

    /**
     * The save runs on the IO scope, so it finishes after onTick has already returned.
     */
    internal fun updateQSWDataWhenTimerTick(millisUntilFinished: Long) {
        serviceIOScope.launch {
            val cacheData = qswCacheData ?: return@launch

            // Milliseconds are truncated to whole seconds, so 4999 ms becomes 4.
            val latestData = cacheData.onTimerTick(
                remainTimeInSecond = millisUntilFinished / 1000L,
            )

            qswCacheData = cacheData.copy(qsw = latestData)

            saveCacheQSW(latestData)
        }
    }

    internal fun updateQSWDataWhenTimerFinish() {
        serviceIOScope.launch {

            val cacheData = qswCacheData ?: return@launch

            val latestData = cacheData.onTimerFinish()

            qswCacheData = cacheData.copy(qsw = latestData)

            saveCacheQSW(latestData)
        }
    }

    /**
     * Builds the cache model with the true elapsed workout seconds and hands it to the use case to
     * store.
     */
    private suspend fun saveCacheQSW(uiModel: QuickStartWorkoutUiData) {
        isProcessingCacheQSWOnBackground = true

        val cacheSnapshot = qswCacheData
        // Adds the seconds passed since startCountTimerFrom to the stored count. For example, 120
        // stored, started at 1,000,000 ms, now 1,065,000 ms: 120 + 65 = 185. With no cache data it
        // is 0.
        val realWorkoutSecond = if (cacheSnapshot == null) {
            0
        } else {
            cacheSnapshot.workoutTimerSeconds + ((System.currentTimeMillis() - cacheSnapshot.startCountTimerFrom) / 1000L).toInt()
        }

        val cacheData = QuickStartWorkoutCacheData.from(uiModel, realWorkoutSecond)
        qswUseCase.saveCacheQuickStartWorkout(cacheData)

        isProcessingCacheQSWOnBackground = false
    }
}
