/*
 * Holds file-private day counts and declares how a timestamp or date string becomes elapsed-time
 * text or a millisecond value.
 */
package com.dranelia.method.domain.forum

private const val NUMBER_DAYS_OF_MONTH = 30

private const val NUMBER_DAYS_OF_YEAR = 365

private const val NUMBER_DAYS_OF_WEEK = 7

interface ForumDateTimeUseCase {
    fun getElapsedTime(timeStamp: Long): String
    fun convertDateTimeResponseToUiText(
        timeStamp: Long,
        dateTimeStr: String,
        format: String
    ): String

    fun getTimeStampValue(timeStamp: Long, dateTimeStr: String): Long
}
