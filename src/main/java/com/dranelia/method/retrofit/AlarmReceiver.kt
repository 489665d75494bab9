/*
 * Relays an alarm broadcast to NotificationService by copying its reason, message and timestamp
 * extras into a new service intent and starting it; a failure is printed, not rethrown.
 */
package com.dranelia.method.retrofit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val reminderIntent = Intent(context, NotificationService::class.java).apply {
                putExtra("reason", intent.getStringExtra("reason"))
                putExtra("message", intent.getStringExtra("message"))
                // A broadcast without a timestamp reaches the service as 0.
                putExtra("timestamp", intent.getLongExtra("timestamp", 0L))
            }
            context.startService(reminderIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
