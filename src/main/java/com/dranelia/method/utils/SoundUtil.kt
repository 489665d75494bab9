/*
 * Plays a short bundled sound under a timed partial wake lock and runs a one-shot alarm-usage
 * vibration. Each method catches every exception and passes it to printDebugStackTrace, so callers
 * never see a failure.
 */
package com.dranelia.method.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace

object SoundUtil {
    /**
     * acquireTimeInMillisecond caps the wake lock; onStart runs right after playback starts and
     * onCompletion only once playback ends.
     */
    fun playBeepSound(ctx: Context, acquireTimeInMillisecond: Long, onStart: (() -> Unit)? = null, onCompletion: (() -> Unit)? = null) {
        try {
            // If create fails it returns null, which this non-null declaration turns into an
            // exception; the outer catch handles it, so neither callback runs.
            val player: MediaPlayer = MediaPlayer.create(ctx, R.raw.ding)
            player.setWakeMode(ctx, PowerManager.PARTIAL_WAKE_LOCK)
            val powerManager = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            val wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DraneliaMethod::BeepWakeLockTag")
            // The timeout releases the lock even if the completion listener never fires.
            wl.acquire(acquireTimeInMillisecond)
            player.setOnCompletionListener {
                try {
                    player.release()
                    // If the timeout already released the lock, this release throws; the catch
                    // swallows it, so onCompletion is skipped.
                    wl.release()
                    onCompletion?.invoke()
                } catch (ex: Exception) { printDebugStackTrace(ex) }
            }
            player.start()
            onStart?.invoke()
        } catch (ex: Exception) { printDebugStackTrace(ex) }
    }

    /**
     * Vibrates for 300 ms at default amplitude, only on devices that report a vibrator.
     */
    fun vibrate(context: Context) {
        try {
            val duration = 300L
            val vibrator: Vibrator = context.getSystemService(Vibrator::class.java)
            if (vibrator.hasVibrator()) {
                val vibrationEffect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
                // API 33 and later take VibrationAttributes; older versions take AudioAttributes,
                // and both mark the vibration as alarm usage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val attributes = VibrationAttributes.Builder().setUsage(VibrationAttributes.USAGE_ALARM).build()
                    vibrator.vibrate(vibrationEffect, attributes)
                } else {
                    vibrator.vibrate(
                        vibrationEffect,
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM).build()
                    )
                }
            }
        } catch (ex: Exception) { printDebugStackTrace(ex) }
    }
}
