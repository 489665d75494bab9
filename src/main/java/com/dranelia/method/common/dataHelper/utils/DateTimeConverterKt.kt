/*
 * Declares the date-time patterns shared across the app, exposed to Java under the class name
 * DateTimeConverterKt. In the ISO-style patterns, 'T' and 'Z' are quoted literals, so the offset
 * is not parsed and the time zone must be set on the formatter.
 */
@file:JvmName("DateTimeConverterKt")

package com.dranelia.method.common.dataHelper.utils

import com.dranelia.method.common.dataHelper.extensions.getCurrentTimeFormat

const val DATE_TIME_PATTERN_ISO_8601_NO_MS = "yyyy-MM-dd'T'HH:mm:ss'Z'"

const val DATE_TIME_LOCAL = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"

const val DATE_TIME_FULL_PATTERN_ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

const val PATTERN_DD_MM_YYYY = "dd/MM/yyyy"

const val PATTERN_DIET_DD_MM_YYYY = "dd-MM-yyyy"

const val PATTERN_DIET_MMMM_DD = "MMMM dd"

const val PATTERN_EEEE_D_MMM = "EEEE, d MMM"

const val PATTERN_MMMM_DD_YYYY_HH_MM_AM_PM = "MMMM dd, yyyy hh:mm a"

const val PATTERN_MMMM_DD_YYYY_HH_MM_SS_AM_PM = "MMMM dd, yyyy hh:mm:ss a"

const val PATTERN_12H_AM_PM = "h:mm a"

/**
 * lazy builds this pattern on first access and caches it, so a later change in what
 * getCurrentTimeFormat returns is not picked up.
 */
val MAINTENANCE_ALERT_DATE_TIME_PATTERN by lazy { "${getCurrentTimeFormat()}, MMMM d, yyyy"}

const val MAINTENANCE_DATE_FORMAT = "MMMM d, yyyy"

const val PATTERN_MMM_DD_YYYY_TOPIC_PROFILE = "MMM dd, yyyy"

const val PATTERN_DIET_MMMM_DD_YYYY = "MMMM dd, yyyy"

// ToDo: Check the usage of this pattern
const val PATTERN_YYYY_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss"
