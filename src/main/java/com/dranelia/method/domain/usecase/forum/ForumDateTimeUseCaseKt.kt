/*
 * Defines file-private day counts approximating a week, a month and a year.
 */
@file:JvmName("ForumDateTimeUseCaseKt")

package com.dranelia.method.domain.usecase.forum

private const val NUMBER_DAYS_OF_MONTH = 30
private const val NUMBER_DAYS_OF_WEEK = 7
private const val NUMBER_DAYS_OF_YEAR = 365
