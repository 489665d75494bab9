package com.dranelia.method.ui.programsByCategory

private const val MINIMUM_INDEXES_NUMBER = 5
/**
 * Key string for the category id; both supplier and reader must use it.
 */
const val CATEGORY_ID_ARGUMENT = "category_id"
const val IS_LOAD_FREE_AND_PURCHASED_PROGRAMS = "IS_LOAD_FREE_AND_PURCHASED_PROGRAMS"
