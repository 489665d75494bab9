/*
 * Turns forum times into short "N unit ago" text. getElapsedTime does the arithmetic, and the
 * other two methods pick a source: a positive timestamp first, otherwise a non-blank string parsed
 * by DateTimeConverter.
 */
package com.dranelia.method.domain.forum

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter

class ForumDateTimeUseCaseImpl(
    private val dateTimeConverter: DateTimeConverter
) : ForumDateTimeUseCase {
    override fun getElapsedTime(timeStamp: Long): String {
        // Integer division truncates each unit. A timestamp in the future gives a negative diff,
        // every unit is then zero or below, and the result is "Just now".
        val diff = System.currentTimeMillis() - timeStamp
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24
        // Days per week, month and year
        val weeks = days / 7
        val months = days / 30
        val years = days / 365

        // The largest non-zero unit wins. A diff of 40 days gives years 0 and months 1, so "1mo
        // ago". A diff of 20 days gives months 0 and weeks 2, so "2w ago".
        return when {
            years > 0 -> "${years}y ago"
            months > 1 -> "${months}mo ago"
            months > 0 -> "${months}mo ago"
            weeks > 0 -> "${weeks}w ago"
            days > 0 -> "${days}d ago"
            hours > 0 -> "${hours}h ago"
            minutes > 0 -> "${minutes}m ago"
            seconds > 0 -> "${seconds}s ago"
            else -> "Just now"
        }
    }

    override fun convertDateTimeResponseToUiText(
        timeStamp: Long,
        dateTimeStr: String,
        format: String
    ): String {
        // A zero or negative timestamp falls through to the string. A blank string then yields an
        // empty text.
        return if (timeStamp > 0) {
            getElapsedTime(timeStamp)
        } else if (dateTimeStr.isNotBlank()) {
            val timeStampVal = dateTimeConverter.convertDateTimeStringToInterval(
                dateTimeStr,
                format
            )
            getElapsedTime(timeStampVal)
        } else {
            ""
        }
    }

    override fun getTimeStampValue(timeStamp: Long, dateTimeStr: String): Long {
        return if (timeStamp > 0) {
            timeStamp
        } else if (dateTimeStr.isNotBlank()) {
            // This uses a fixed UTC pattern with milliseconds, whereas
            // convertDateTimeResponseToUiText uses the caller's format.
            dateTimeConverter.convertDateTimeStringToInterval(
                dateTimeStr,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
        } else {
            // Zero is returned when neither a positive timestamp nor a non-blank string is
            // available.
            0
        }
    }
}
