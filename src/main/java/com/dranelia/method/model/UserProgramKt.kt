/*
 * Gives the user-program table name to Java callers as UserProgramKt.TABLE_USER_PROGRAM.
 */
@file:JvmName("UserProgramKt")

package com.dranelia.method.model

const val TABLE_USER_PROGRAM: String = "table_user_programs"
