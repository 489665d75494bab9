package com.dranelia.method.domain.usecase.forum

/**
 * ForumDateTimeUseCase
 * Converts forum date time responses into timestamps
 * And elapsed-time texts for the ViewModel layer
 */
interface ForumDateTimeUseCase {
    /**
     * Prefers timeStamp, falls back to parsing dateTimeStr, else returns an empty string.
     */
    fun convertDateTimeResponseToUiText(
        timeStamp: Long,
        dateTimeStr: String,
        format: String
    ): String

    fun getElapsedTime(timeStamp: Long): String

    fun getTimeStampValue(timeStamp: Long, dateTimeStr: String): Long
}
