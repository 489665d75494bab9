/*
 * Turns forum times into short elapsed-time labels such as 3h ago. It uses the epoch-millisecond
 * timestamp when it is positive; otherwise it parses the date string through DateTimeConverter,
 * and it yields an empty text when both are missing.
 */
package com.dranelia.method.domain.usecase.forum

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter

class ForumDateTimeUseCaseImpl(
    private val dateTimeConverter: DateTimeConverter
) : ForumDateTimeUseCase {
    override fun convertDateTimeResponseToUiText(
        timeStamp: Long,
        dateTimeStr: String,
        format: String
    ) = if (timeStamp > 0) {
        getElapsedTime(timeStamp)
    } else if (dateTimeStr.isNotBlank()) {
        getElapsedTime(
            dateTimeConverter.convertDateTimeStringToInterval(
                dateTimeStr,
                format
            )
        )
    } else {
        ""
    }

    override fun getElapsedTime(timeStamp: Long): String {
        // This is negative for future times, which then fall through every branch to Just now. A
        // month is approximated as 30 days and a year as 365.
        val seconds: Long = (System.currentTimeMillis() - timeStamp) / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24
        // Days per week, month and year
        val weeks = days / 7
        val months = days / 30
        val years = days / 365

        // The largest unit is checked first. For example, 45 days ago gives weeks 6, months 1 and
        // years 0, so the months > 0 branch returns 1mo ago before weeks is checked.
        return when {
            years > 0 -> {
                "${years}y${" "}ago"
            }

            months > 1 -> {
                "${months}mo${" "}ago"
            }

            months > 0 -> {
                "${months}mo${" "}ago"
            }

            weeks > 0 -> {
                "${weeks}w${" "}ago"
            }

            days > 0 -> {
                "${days}d${" "}ago"
            }

            hours > 0 -> {
                "${hours}h${" "}ago"
            }

            minutes > 0 -> {
                "${minutes}m${" "}ago"
            }

            seconds > 0 -> {
                "${seconds}s${" "}ago"
            }

            else -> "Just now"
        }
    }

    /**
     * Uses the same precedence as convertDateTimeResponseToUiText, but parses with a fixed UTC ISO
     * pattern and returns 0L when both inputs are empty.
     */
    override fun getTimeStampValue(timeStamp: Long, dateTimeStr: String) = if (timeStamp > 0) {
        timeStamp
    } else if (dateTimeStr.isNotBlank()) {
        dateTimeConverter.convertDateTimeStringToInterval(
            dateTimeStr,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        )
    } else {
        0L
    }
}
