/*
 * Turns each incoming Firebase push into a system notification and stores refreshed registration
 * tokens. onMessageReceived looks up the NotificationManager and creates the channel on Android O
 * and later. It then builds a MainActivity intent that carries a Notification object when the
 * payload has a category and a user is signed in. It may also download a large picture, posts the
 * notification, and sends refresh events through NotificationCenter. setupNotificationChannels
 * depends on notificationManager having been assigned first in onMessageReceived.
 */
package com.dranelia.method.retrofit

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.Serializable
import java.net.URL
import java.util.Random
import unnamed.Notification

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * lateinit: assigned at the start of each message, before setupNotificationChannels reads it.
     */
    private lateinit var notificationManager: NotificationManager
    private val ADMIN_CHANNEL_ID = "DraneliaID"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         *  Apps targeting SDK 26 or above (Android O) must implement notification channels and add its notifications
         *  to at least one of them. Therefore, confirm if version is Oreo or higher, then setup notification channel
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupNotificationChannels()
        }

        Log.d("PUSH", remoteMessage.data.toString())

        // Random id from 0 to 59999, so pushes usually appear separately, but two pushes can share
        // an id and the later one then replaces the earlier notification.
        val notificationID = Random().nextInt(60000)

        // Handle data payload of FCM messages.
        val intent = Intent(applicationContext, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task and drops any
        // activities already in it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Signed-out users still get the notification, but tapping it opens MainActivity without
        // the push extra.
        if (remoteMessage.data.containsKey("category") && DataManager.getInstance().getCurrentUser(applicationContext) != null){
            // Missing data keys become null fields, and a post_id that is not an integer becomes
            // null instead of throwing.
            val notification = Notification(notificationID, remoteMessage.data["body"], 0, "", remoteMessage.data["category"], remoteMessage.data["post_id"]?.toIntOrNull(), remoteMessage.data["url"], remoteMessage.data["image_url"], remoteMessage.data["video_id"])
            intent.putExtra("push_notification", notification as Serializable)
        }
        // Each push uses its notification id as request code, so each keeps its own
        // PendingIntent and extras unless two ids collide.
        val pendingIntent =
            PendingIntent.getActivity(applicationContext, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The title and body come from the notification payload first and fall back to the data
        // keys "title" and "body".
        val notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
            .setSmallIcon(R.drawable.default_notification_icon)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(remoteMessage.notification?.title ?: remoteMessage.data["title"])
            .setContentText(remoteMessage.notification?.body ?: remoteMessage.data["body"])
            .setAutoCancel(true)
            .setSound(soundUri)

        remoteMessage.data["image_url"]?.let {
            try {
                // The download blocks onMessageReceived until the image is read; a network or
                // decode exception only logs a warning, and the notification is still posted
                // without a picture.
                BitmapFactory.decodeStream(URL(it).openConnection().inputStream).let { bitmap ->
                    notificationBuilder.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                    )
                }
            } catch (e: Exception) {
                Log.w("PUSH", "Notification image could not be loaded", e)
            }
        }

        notificationBuilder.setContentIntent(pendingIntent)

        // Shadows the field with a new lookup of the same system service.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notificationID, notificationBuilder.build())

        // When defaultCenter() returns null, both refresh events are skipped.
        NotificationCenter.defaultCenter()?.postNotification("refreshNotificationsCount")
        NotificationCenter.defaultCenter()?.postNotification("refreshUser")
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token is only stored on DataManager here.
        DataManager.fcmToken = token
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setupNotificationChannels() {
        val adminChannelName = getString(R.string.notifications_admin_channel_name)
        val adminChannelDescription = getString(R.string.notifications_admin_channel_description)
        val adminChannel: NotificationChannel
        // Creating a channel whose id already exists is allowed, so calling this for every message
        // keeps registering the same channel, and Android then updates only its name and
        // description.
        adminChannel = NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW)
        adminChannel.description = adminChannelDescription
        adminChannel.enableLights(true)
        adminChannel.lightColor = Color.RED
        adminChannel.enableVibration(true)
        notificationManager.createNotificationChannel(adminChannel)
    }
}
