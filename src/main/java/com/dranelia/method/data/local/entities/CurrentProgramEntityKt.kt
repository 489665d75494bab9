/*
 * Table name constant referenced by the CurrentProgramEntity Room annotation.
 */
package com.dranelia.method.data.local.entities

const val TABLE_CURRENT_PROGRAM = "table_current_program"
