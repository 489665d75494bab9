/*
 * Holds the data store key for the featured program category id and its default value.
 */
package com.dranelia.method.domain.program.programList.usecase

const val KEY_FEATURED_PROGRAM_CATEGORY_ID = "KEY_FEATURED_PROGRAM_CATEGORY_ID"
const val DEFAULT_FEATURED_CATEGORY_ID = "391"
