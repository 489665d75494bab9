/*
 * Declares string constants used as keys; the last one is private to this file.
 */
package com.dranelia.method.ui.workoutsHome

const val KEY_SKIP_AUTO_RELOAD_ROLLING: String = "skip_auto_reload_rolling"

const val CACHE_EXTRA_PURCHASED_PROGRAM_IDS: String = "CACHE_EXTRA_PURCHASED_PROGRAM_IDS"

private const val CACHE_LOADED_DETAILS_PROGRAM_DETAILS: String = "loaded-details-program-ids"
