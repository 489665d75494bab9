package com.dranelia.method.data.local

/**
 * Marks a row id as invalid; rowids from real inserts are not -1.
 */
private const val INVALID_ROW_ID = -1L
