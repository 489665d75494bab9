package com.dranelia.method.ui.calendar.programcategory

/**
 * Argument key holding the program category id.
 */
const val CATEGORY_ID_ARGUMENT = "category_id"
