package com.dranelia.method.data.local.entities

/**
 * Sealed, so all implementations share this module and package.
 */
sealed interface IProgramType {
    fun getSetIds(): Set<Int>
    fun isCustom(): Boolean
    fun isRollingProgram(): Boolean
    fun isFree(): Boolean
}
