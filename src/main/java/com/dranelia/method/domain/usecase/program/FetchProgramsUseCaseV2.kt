package com.dranelia.method.domain.usecase.program

/**
 * The key equals its own name, so changing the string orphans values saved under the old key.
 */
const val KEY_FEATURED_PROGRAM_CATEGORY_ID = "KEY_FEATURED_PROGRAM_CATEGORY_ID"
const val DEFAULT_FEATURED_CATEGORY_ID = "391"
