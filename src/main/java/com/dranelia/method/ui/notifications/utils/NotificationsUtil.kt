/*
 * Turns a timestamp in epoch seconds into a short "time ago" label. It divides the elapsed seconds
 * down into minutes, hours and days, then reports the largest unit that is not zero.
 */
package com.dranelia.method.ui.notifications.utils

private const val NUMBER_DAYS_OF_WEEK: Int = 7
private const val NUMBER_DAYS_OF_MONTH: Int = 30
private const val NUMBER_DAYS_OF_YEAR : Int = 365

object NotificationsUtil {
    // timeStamp is given in seconds since the epoch
    fun getElapsedTime(timeStamp: Long): String {
        val timestampTotal = timeStamp * 1000
        var elapsedTime = (System.currentTimeMillis() - timestampTotal) / 1000
        val second = elapsedTime

        elapsedTime /= 60
        val minute = elapsedTime
        elapsedTime /= 60
        val hour = elapsedTime
        elapsedTime /= 24
        val day = elapsedTime
        val week = elapsedTime / NUMBER_DAYS_OF_WEEK
        val month = elapsedTime / NUMBER_DAYS_OF_MONTH
        val year = elapsedTime / NUMBER_DAYS_OF_YEAR

        // Units are checked from largest to smallest, and months are 30-day blocks. For example,
        // 45 days gives month 1, so the label is "1 mo", and 29 days gives week 4, so it is "4w".
        // A timestamp in the future makes every value zero or negative, so it falls through to
        // "Just now".
        return when {
            year > 0 -> "${year}y"
            month > 1 -> "$month mos"
            month == 1L -> "$month mo"
            week > 0 -> "${week}w"
            day > 0 -> "${day}d"
            hour > 0 -> "${hour}h"
            minute > 0 -> "${minute}m"
            second > 0 -> "${second}s"
            else -> "Just now"
        }
    }
}
