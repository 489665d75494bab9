package com.dranelia.method.data.local.entities

/**
 * What the program lists need to tag a program: its plan ids and whether it is custom, rolling or
 * free. Entities and domain models both implement it.
 */
interface IProgramType {
    fun getSetIds(): Set<Int>
    fun isCustom(): Boolean
    fun isRollingProgram(): Boolean
    fun isFree(): Boolean
}
