package com.dranelia.method

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dranelia.method.retrofit.AlarmReceiver
import com.dranelia.method.retrofit.NotificationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Older classes joined to the current app: each test starts at the app's launcher. */
@RunWith(RobolectricTestRunner::class)
class LegacyJobsTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    @After
    fun restoreStandIn() = ShellDriver.reset()

    /**
     * An older local reminder, as the 12-week challenge schedules it: the alarm's broadcast reaches AlarmReceiver
     * (declared in the manifest), which starts NotificationService; the service posts the reminder, and its tap
     * opens MainActivity.
     */
    @Test
    fun alarmReminderPostsNotificationThatOpensMain() {
        val activity = ShellDriver.launchSignedIn()
        assertTrue("reached ${activity.javaClass.name}", activity is MainActivity)
        val app = ApplicationProvider.getApplicationContext<App>()
        // both are the manifest's (either call throws when the manifest does not declare it)
        app.packageManager.getReceiverInfo(ComponentName(app, AlarmReceiver::class.java), 0)
        app.packageManager.getServiceInfo(ComponentName(app, NotificationService::class.java), 0)

        val at = System.currentTimeMillis() + 60_000
        val intent = Intent(app, AlarmReceiver::class.java)
            .putExtra("reason", "notification")
            .putExtra("message", "Time for your weekly check-in")
            .putExtra("timestamp", at)
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, at,
            PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        val alarms = shadowOf(alarmManager)
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        AppDriver.idle()

        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, started?.component?.className)
        Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(AppDriver.waitUntil(15_000) {
            notifications.allNotifications.any { shadowOf(it).contentText == "Time for your weekly check-in" }
        })
        val posted = notifications.allNotifications.first { shadowOf(it).contentText == "Time for your weekly check-in" }
        assertEquals("Dranelia Method", shadowOf(posted).contentTitle)
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
    }
}
