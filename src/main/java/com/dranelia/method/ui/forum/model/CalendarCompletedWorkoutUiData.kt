package com.dranelia.method.ui.forum.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.model.forum.CompletedWorkoutResponse
import java.time.LocalDate
import java.util.Locale
import java.util.TimeZone

fun List<CompletedWorkoutResponse>?.toUiData(
    getUniqueItemId: () -> Int,
    dateTimeConverter: DateTimeConverter,
) = this.orEmpty().mapNotNull {
    val id = it.workoutId
    val name = it.workoutName.orEmpty().trim()
    val description = it.workoutDescription.orEmpty().trim()
    val createdAt = it.createdAt.orEmpty().trim()
    val createdAtInterval = it.createdAtInterval
    val workoutCover = it.cover.orEmpty()
        .trim()
        .replace(HTTP, HTTPS)

    // An entry with only a name or cover is dropped. An entry with only an id is kept and, having
    // no date source, is dated today.
    if (id != null || createdAtInterval != null || createdAt.isNotBlank()) {
        CalendarCompletedWorkoutUiItem(
            uiId = getUniqueItemId(),
            workoutId = id.orZero(),
            workoutName = name,
            workoutDescription = description,
            createdAt = createdAt,
            createdAtInterval = createdAtInterval.orZero(),
            workoutCover = workoutCover,
            localDate = parseToLocalDate(
                createdAt = createdAt,
                createdAtInterval = createdAtInterval,
                dateTimeConverter = dateTimeConverter,
            ),
        )
    } else null
}

fun parseToLocalDate(
    createdAt: String?,
    createdAtInterval: Long?,
    dateTimeConverter: DateTimeConverter
): LocalDate = when {
    // Prefer the server interval (in seconds) when available
    createdAtInterval != null -> {
        // The interval is taken as seconds and multiplied to milliseconds, so 1000 becomes
        // 1000000L. It is formatted in the device's default zone, so the day follows the device.
        val inUtc = dateTimeConverter.convertIntervalToDateTimeString(
            inputInterval = createdAtInterval * 1000L,
            outputPattern = "yyyy-MM-dd",
            outputLocale = Locale.US,
            outputTimeZone = TimeZone.getDefault(),
        )
        LocalDate.parse(inUtc)
    }
    // createdAt is read as wall time in the Australia/Lord_Howe zone and shifted into the device
    // zone, so near midnight the resulting day can move by one.
    !createdAt.isNullOrBlank() -> {
        val normalized = dateTimeConverter.convertStringToString(
            inputString = createdAt.trim(),
            inputPattern = "yyyy-MM-dd HH:mm:ss",
            inputTimeZone = TimeZone.getTimeZone("Australia/Lord_Howe"),
            outputTimeZone = TimeZone.getDefault(),
            outputPattern = "yyyy-MM-dd",
            outputLocale = Locale.US,
        )
        // LocalDate.parse throws if the converted text is not an ISO yyyy-MM-dd date.
        LocalDate.parse(normalized)
    }
    else -> LocalDate.now()
}

private const val HTTP = "http://"

private const val HTTPS = "https://"
