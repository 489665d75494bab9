/*
 * Holds the fixed start and end windows of the August 2021 challenge and routes each check to the
 * start or end controller. It builds the per-user storage keys both controllers use, and schedules
 * the reminder alarm. checkChallenge must run before keys are built, because getKeyString reads
 * the currentUserId it sets. Each key also changes once the end window is active.
 */
package com.dranelia.method.fragments.challenge

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dranelia.method.DataManager
import com.dranelia.method.fragments.challenge.challengeEnd.EndChallengeController
import com.dranelia.method.retrofit.AlarmReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ChallengeProvider {

    companion object {
        /**
         * A single shared instance holds currentUserId across both controllers.
         */
        val shared = ChallengeProvider()
    }

    val startChallengeFrom = "05/08/2021 00:00"
    val startChallengeTo = "15/08/2021 23:59"

    val endChallengeFrom = "08/11/2021 00:00"
    val endChallengeTo = "14/11/2021 23:59"

    val dateFormat = "dd/MM/yyyy HH:mm"

    var currentUserId = ""

    fun getDate(str: String): Date {
        val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        return formatter.parse(str)
    }

    fun isTimeToStart(): Boolean {
        // Both comparisons are strict, so the exact boundary instants fall outside the window.
        return Date().compareTo(getDate(startChallengeFrom)) > 0 && Date().compareTo(getDate(startChallengeTo)) < 0
    }

    fun isTimeToEnd(): Boolean {
        return Date().compareTo(getDate(endChallengeFrom)) > 0 && Date().compareTo(getDate(endChallengeTo)) < 0
    }

    fun checkChallenge(activity: Activity?) {
        val user = DataManager.getInstance().getCurrentUser(activity)
        // This is set before any controller runs, since every key from getKeyString includes it.
        // It is empty when no user is stored.
        currentUserId = user?.id ?: ""

        // The windows do not overlap, so at most one controller runs. Outside both windows nothing
        // happens.
        if (isTimeToStart()) {
            ChallengeController(activity).checkChallenge()
        } else if (isTimeToEnd()) {
            EndChallengeController(activity).checkChallenge()
        }
    }

    fun bannerAction(activity: Activity?) {
        if (isTimeToStart()) {
            // From the banner, the start prompt always passes false for the first-check-in flag.
            ChallengeController(activity).showAlert(false)
        } else if (isTimeToEnd()) {
            EndChallengeController(activity).showAlert(true)
        }
    }

    // Keys are scoped per user and per challenge phase
    fun getKeyString(key: ChallengeKey): String {
        // For example, user id "42" in the end window gives key.text + "42-end-august-2021". In
        // the start window the same key has no "-end".
        var postfix = key.text + currentUserId
        if (isTimeToEnd()) {
            postfix += "-end"
        }

        postfix += "-august-2021"

        return postfix
    }

    fun remindLater(message: String, activity: Activity?) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date()
        // The reminder fires three days from now at the current time of day.
        calendar.add(Calendar.DAY_OF_YEAR, 3)

        val triggerTime: Date = calendar.time

        scheduleNotification(message, triggerTime, activity)

        // The trigger time is already captured, so truncating here changes only the saved start
        // date. A call at 14:30 on day D alarms at D+3 14:30 and stores D+3 00:00.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        val resetTime: Date = calendar.time

        val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
        val startDate = formatter.format(resetTime)
        // ChallengeController reads this key as the date before which the prompt stays hidden.
        DataManager.getInstance().saveJson(startDate, getKeyString(ChallengeKey.ChallengeStartDate), activity)
    }

    fun scheduleNotification(message: String, date: Date, activity: Activity?) {
        val alarmManager = activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(activity.getApplicationContext(), AlarmReceiver::class.java)

        val calendar = Calendar.getInstance()
        calendar.time = date

        intent.putExtra("reason", "notification")
        intent.putExtra("message", message)
        intent.putExtra("timestamp", calendar.timeInMillis)

        // With request code 0 and FLAG_CANCEL_CURRENT, a matching pending reminder is cancelled
        // and replaced, so only the newest one fires.
        val pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        // RTC_WAKEUP fires at wall-clock time and can wake the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }
}
