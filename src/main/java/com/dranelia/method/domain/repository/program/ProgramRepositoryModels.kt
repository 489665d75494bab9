package com.dranelia.method.domain.repository.program

/** Key under which the featured-programs category id is stored. */
const val KEY_FEATURED_PROGRAM_CATEGORY_ID = "KEY_FEATURED_PROGRAM_CATEGORY_ID"

/**
 * Default featured-programs category id.
 */
const val DEFAULT_FEATURED_CATEGORY_ID = "391"
