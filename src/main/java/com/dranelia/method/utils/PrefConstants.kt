/*
 * Groups string constants for preference files and keys as compile-time values.
 */
package com.dranelia.method.utils

object PrefConstants {
    const val SHARED_MODEL_PREFERENCES = "MODEL_PREFERENCES"
    const val SHARED_GLEAP_KEY_PREFERENCES = "Gleap_Key"
    const val DRAFT_OVERVIEW = "draftOverview"
    const val BLOCK_TO_OPEN = "blockToOpen"
}
