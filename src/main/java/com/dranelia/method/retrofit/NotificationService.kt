/*
 * Posts one notification when an intent carries a positive timestamp. Each intent is handled in
 * onHandleIntent: it first registers the notification channel on API 26+, then reads the
 * "timestamp" and "message" extras. Only when the timestamp is above zero does it build a
 * notification showing the message, whose tap opens MainActivity with title, message and a
 * notification flag as extras. Every post uses the same id, so a new message replaces the one
 * already shown rather than adding another.
 */
package com.dranelia.method.retrofit

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import java.util.Calendar

class NotificationService : IntentService("NotificationService") {
    private lateinit var mNotification: Notification
    /**
     * Passing this fixed id to notify replaces any notification already posted under it.
     */
    private val mNotificationId = 1000

    companion object {
        // The id of the channel.
        const val CHANNEL_ID = "samples.notification.devdeeds.com.CHANNEL_ID"
        const val CHANNEL_NAME = "Sample Notification"
    }

    /**
     * Runs before every post; registering a channel id that already exists updates its name and
     * description but does not change the importance it already has.
     */
    private fun createChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val mNotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
            mChannel.enableVibration(true)
            mChannel.setShowBadge(false)
            mChannel.setDescription(getString(R.string.notifications_admin_channel_description))
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            mNotificationManager.createNotificationChannel(mChannel)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        createChannel()

        val context: Context = this
        // getLong yields 0 for a missing key, and 0 is also kept when there are no extras, so in
        // either case no notification is posted.
        var time: Long = 0
        var msg = ""
        if(intent != null && intent.extras != null) {
            time = intent.extras!!.getLong("timestamp")
            msg = intent.extras!!.getString("message","")
        }

        // Example: a timestamp of 0 or -5 posts nothing, while 1 or any larger value posts the
        // message.
        if (time > 0) {
            val notificationIntent = Intent(context, MainActivity::class.java)
            notificationIntent.putExtra("title", "Dranelia Method")
            notificationIntent.putExtra("message", msg)
            notificationIntent.putExtra("notification", true)
            // A new task is needed because the activity is started from outside any existing
            // activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)




            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(time)

            // Build notification
            val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            val res = getResources()

            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // From API 26 the priority and sound come from the channel's high importance, so this
            // builder sets neither; older versions set maximum priority and the default
            // notification sound on the builder instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                mNotification = Notification.Builder(context, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.default_notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                        .setAutoCancel(true)
                        .setContentTitle("Dranelia Method")
                        .setStyle(Notification.BigTextStyle().bigText(msg))
                        .setContentText(msg).build()
            }else{
                mNotification = Notification.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.default_notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentTitle("Dranelia Method")
                        .setStyle(Notification.BigTextStyle().bigText(msg))
                        .setSound(defaultSoundUri)
                        .setContentText(msg).build()
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.notify(mNotificationId, mNotification);
        }
    }
}
