package com.dranelia.method.data.local.entities

/**
 * Sealed, so all implementations share this module and package.
 */
sealed interface IProgramType {
    val setIds: Set<Int>
    val isCustom: Boolean
    val isRollingProgram: Boolean
    val isFree: Boolean
}
