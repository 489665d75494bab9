package com.dranelia.method.service.workout

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dranelia.method.event.AppEvent
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The one way into WorkoutTimerService (a singleton, see AppHiltModule): starts the service with a
 * WorkoutTimerData, binds to it and hands its ticks and finish to the listener of the screen that
 * started the timer. Only one timer runs at a time; starting another one replaces it.
 */
class WorkoutTimerServiceHelper(
    private val appContext: Context,
    private val appEvent: AppEvent,
) : IWorkoutTimerServiceHelper {

    private var timerService: WorkoutTimerService? = null
    private var isBound = false
    private var isStarted = false
    private var currentTimerData: WorkoutTimerData? = null

    private var onTimerTick: ((Long) -> Unit)? = null
    private var onTimerFinish: (() -> Unit)? = null
    private var onNewTimerStarted: (() -> Unit)? = null

    /** Quick-start cache data waiting for the service to be bound. */
    private var pendingCacheData: QSWTimerServiceCacheData? = null

    /** When a rest countdown ends (elapsedRealtime), or null when none runs. */
    private var restTimerEndsAt: Long? = null

    private val _elapsedTime = MutableStateFlow<Long?>(null)

    /** Milliseconds the current countdown has run, or null when no timer runs. */
    val elapsedTime: StateFlow<Long?> = _elapsedTime.asStateFlow()

    /** Seconds left on a rest countdown the service is running (also in the background), or null. */
    val restTimeRemainingInSecond: Long?
        get() {
            val endsAt = restTimerEndsAt ?: return null
            val remain = (endsAt - SystemClock.elapsedRealtime()) / 1000L
            return if (remain > 0L) remain else null
        }

    private val timerCallback = object : WorkoutTimerService.TimerCallback {
        override fun onTimerTick(millisUntilFinished: Long) {
            val timerData = currentTimerData
            if (timerData != null) {
                _elapsedTime.value = timerData.remainTimeInMilliseconds - millisUntilFinished
                if (timerData.typeOfTimer == WorkoutTimerType.REST) {
                    restTimerEndsAt = SystemClock.elapsedRealtime() + millisUntilFinished
                }
            }
            onTimerTick?.invoke(millisUntilFinished)
        }

        override fun onTimerFinish() {
            restTimerEndsAt = null
            _elapsedTime.value = null
            onTimerFinish?.invoke()
        }

        override fun onAutoPlayRestTimerInBackground(millisUntilFinished: Long) {
            restTimerEndsAt = SystemClock.elapsedRealtime() + millisUntilFinished
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as? WorkoutTimerService.TimerBinder)?.getService() ?: return
            timerService = service
            service.setOnTimerCallback(timerCallback)
            pendingCacheData?.let(service::passDataToSaveCacheQSW)
            pendingCacheData = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            timerService = null
            isBound = false
        }
    }

    override fun isServiceRunning(): Boolean = isStarted

    override fun isTimerCreated(): Boolean = currentTimerData != null

    override fun startTimerService(timerData: WorkoutTimerData, isPaused: Boolean) {
        val previousTimer = currentTimerData
        // Another kind of timer takes the service over: the screen that owned the previous one is
        // told, once, so it can show its timer as stopped.
        if (previousTimer != null && previousTimer.typeOfTimer != timerData.typeOfTimer) {
            val listener = onNewTimerStarted
            onNewTimerStarted = null
            listener?.invoke()
        }
        currentTimerData = timerData
        restTimerEndsAt = if (timerData.typeOfTimer == WorkoutTimerType.REST && !isPaused) {
            SystemClock.elapsedRealtime() + timerData.remainTimeInMilliseconds
        } else {
            null
        }
        _elapsedTime.value = 0L

        // The countdown notification needs the permission from Android 13; MainActivity asks.
        if (!NotificationManagerCompat.from(appContext).areNotificationsEnabled()) {
            appEvent.pushEventRequestNotificationPermissionForWorkoutTimer()
        }

        val intent = serviceIntent().apply {
            putExtra(WorkoutTimerConstant.WORKOUT_TIMER_DATA_KEY, timerData)
            if (isPaused) action = WorkoutTimerConstant.ACTION_PAUSE
        }
        try {
            ContextCompat.startForegroundService(appContext, intent)
            isStarted = true
            if (!isBound) {
                isBound = appContext.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)
            }
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }
    }

    override fun setOnTimerListener(onTimerTick: (Long) -> Unit, onTimerFinish: () -> Unit) {
        this.onTimerTick = onTimerTick
        this.onTimerFinish = onTimerFinish
    }

    /** Called once when a timer of another kind replaces the current one. */
    fun setOnNewTimerStartedListener(listener: () -> Unit) {
        onNewTimerStarted = listener
    }

    override fun pauseTimer() {
        restTimerEndsAt = null
        val service = timerService
        if (service != null) {
            service.pauseTimer()
            return
        }
        // Not bound yet: the service pauses on an intent that carries the timer data.
        val timerData = currentTimerData ?: return
        try {
            appContext.startService(serviceIntent().apply {
                action = WorkoutTimerConstant.ACTION_PAUSE
                putExtra(WorkoutTimerConstant.WORKOUT_TIMER_DATA_KEY, timerData)
            })
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }
    }

    override fun stopTimerService() {
        timerService?.pauseTimer()
        if (isBound) {
            try {
                appContext.unbindService(connection)
            } catch (exception: Exception) {
                printDebugStackTrace(exception)
            }
        }
        try {
            appContext.stopService(serviceIntent())
        } catch (exception: Exception) {
            printDebugStackTrace(exception)
        }
        isBound = false
        isStarted = false
        timerService = null
        currentTimerData = null
        restTimerEndsAt = null
        pendingCacheData = null
        onTimerTick = null
        onTimerFinish = null
        onNewTimerStarted = null
        _elapsedTime.value = null
    }

    /**
     * Hands the quick-start workout to the service, which keeps the cache up to date while the app is
     * in the background (see WorkoutTimerService.updateQSWDataWhenTimerTick).
     */
    fun passDataToTimerServiceToSaveCache(
        qswUiData: QuickStartWorkoutUiData,
        pageIndex: Int,
        exerciseIndex: Int,
        setIndex: Int,
        elapsedTime: Int,
        timeInMillis: Long,
    ) {
        val cacheData = QSWTimerServiceCacheData(
            qsw = qswUiData,
            pageIndex = pageIndex,
            exerciseIndex = exerciseIndex,
            setIndex = setIndex,
            workoutTimerSeconds = elapsedTime,
            startCountTimerFrom = timeInMillis,
        )
        val service = timerService
        if (service != null) service.passDataToSaveCacheQSW(cacheData) else pendingCacheData = cacheData
    }

    private fun serviceIntent() = Intent(appContext, WorkoutTimerService::class.java)
}
