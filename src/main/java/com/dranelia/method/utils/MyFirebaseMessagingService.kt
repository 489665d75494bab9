/*
 * Turns each incoming push message into a system notification that opens MainActivity, and
 * republishes token changes and rolling-program pushes as app events. onMessageReceived gets the
 * NotificationManager and creates the channel, broadcasts a local has-notification flag, builds
 * the notification from the notification payload or the data map, and may add a downloaded big
 * picture. It attaches a serialized notification when a category is present and a user is signed
 * in, then posts the notification. Two file-level counters give each notification its own id and
 * PendingIntent request code, and event emission runs on a shared IO coroutine scope.
 */
package com.dranelia.method.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.model.NotificationMapper
import com.dranelia.method.model.firebase.PublishedProgramFirebaseData
import com.dranelia.method.ui.notifications.model.NotificationCategory
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint(FirebaseMessagingService::class)
class MyFirebaseMessagingService : Hilt_MyFirebaseMessagingService() {
    @Inject
    lateinit var appDataStore: AppDataStore

    @Inject
    lateinit var appEventStore: AppEventStore

    /**
     * Assigned inside onMessageReceived just before setupNotificationChannels reads it; calling
     * that method any earlier would throw because the lateinit field is still unset.
     */
    private lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var notificationMapper: NotificationMapper

    /**
     * Event emissions launched here run on the IO dispatcher, so onMessageReceived and onNewToken
     * return without waiting for them.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val gson by lazy { Gson() }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Without a NotificationManager the method returns at once, so no broadcast is sent and
        // nothing is posted.
        val mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        if (mNotificationManager != null) {
            notificationManager = mNotificationManager
            // Runs on every message; recreating a channel with an existing id does not reset its
            // importance.
            setupNotificationChannels()
        } else return

        // Lets in-process receivers registered for this action know a push arrived, before the
        // notification is even built.
        Intent(SEND_HAS_NOTIFICATION_TO_WORKOUTS).apply {
            putExtra(HAS_NOTIFICATION, true)
        }.also { intent ->
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }

        // The counter starts at 0, so the first message gets id 1 and later ones 2, 3 and so on;
        // distinct ids keep notifications from replacing each other until the process restarts.
        val notificationID = notificationUniqueId.incrementAndGet()
        val url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Title and body come from the notification payload first and fall back to the data keys
        // "title" and "body"; if both are missing, the text is null.
        val notificationBuilder = NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setContentTitle(remoteMessage.notification?.title ?: remoteMessage.data["title"])
            .setContentText(
                remoteMessage.notification?.body ?: remoteMessage.data["body"]
            )
            .setAutoCancel(true)
            .setSound(url)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        // The image is fetched synchronously before posting, so a slow URL delays the
        // notification; any exception (bad URL, network failure) is caught and the notification is
        // posted without the picture.
        if (remoteMessage.data.containsKey("image_url")) {
            var bitmap: Bitmap? = null
            try {
                val connection = URL(remoteMessage.data["image_url"])
                    .openConnection()
                val inputStream = connection.getInputStream()
                bitmap = BitmapFactory.decodeStream(inputStream)
                notificationBuilder
                    .setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                    )
            } catch (e: Exception) {
                // An image that cannot be loaded leaves the notification without a big picture.
                e.printStackTrace()
            }
        }
        val intent = Intent(applicationContext, MainActivity::class.java)
        // With SINGLE_TOP, an already visible MainActivity receives this intent through
        // onNewIntent instead of a second instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // The serialized notification extra is attached only when the data has a category key and
        // a user is signed in; otherwise the tap just opens MainActivity.
        if (remoteMessage.data.containsKey(CATEGORY) && DataManager.getInstance().currentUser != null) {
            notificationMapper.fromRemoteMessageData(remoteMessage.data)
                .also { notification ->
                    intent.putExtra(
                        KEY_EXTRA_NOTIFICATION,
                        gson.toJson(notification)
                    )

                    // The category is trimmed first, so " rolling " style padding still matches;
                    // missing program or phase ids are sent as empty strings.
                    if (notification.category?.trim() == NotificationCategory.ROLLING_PROGRAM.text) {
                        scope.launch {
                            val publishedProgram =
                                listOf(
                                    PublishedProgramFirebaseData(
                                        notification.programId ?: "",
                                        notification.phaseId ?: ""
                                    )
                                )
                            appEventStore.emitEvent("KEY_NEW_PUBLISHED_PROGRAMS", publishedProgram)
                        }
                    }
                }
        }

        // A separate counter gives each PendingIntent its own request code, so an earlier
        // notification's extras are not overwritten; FLAG_ONE_SHOT lets it fire once.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationRequestCode.incrementAndGet(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(pendingIntent)
        // This local shadows the field and looks the manager up again.
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.notify(notificationID, notificationBuilder.build())
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        // The token is stored synchronously, while the update event is emitted later on the IO
        // scope.
        DataManager.fcmToken = newToken
        scope.launch {
            appEventStore.emitEvent("EVENT_UPDATE_FIREBASE_TOKEN", newToken)
        }
    }

    /**
     * On Android 8 and later, this channel's low importance, not the builder's sound and priority,
     * decides how notifications alert.
     */
    private fun setupNotificationChannels() {
        // Android Oreo notification channel
        val name = "admin_channel"
        val description = "admin_channel_description"
        val notificationChannel = NotificationChannel(ADMIN_CHANNEL_ID,
            name, NotificationManager.IMPORTANCE_LOW)
        notificationChannel.description = description
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
}

/**
 * File-private counters shared by every service instance in the process; both reset to 0 when the
 * process restarts.
 */
private val notificationUniqueId = AtomicInteger(0)
private val notificationRequestCode = AtomicInteger(0)
/**
 * The channel and the builder must use this same id, or the notification targets a channel that
 * was never created.
 */
const val ADMIN_CHANNEL_ID = "DraneliaID"
const val SEND_HAS_NOTIFICATION_TO_WORKOUTS = "SEND_HAS_NOTIFICATION_TO_WORKOUTS"
const val KEY_EXTRA_NOTIFICATION = "push_notification"
const val HAS_NOTIFICATION = "has_notification"
const val CATEGORY = "category"
