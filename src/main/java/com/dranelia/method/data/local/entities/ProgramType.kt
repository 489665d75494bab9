/*
 * Distinguishes programs organised by week from those organised by phase.
 */
package com.dranelia.method.data.local.entities

enum class ProgramType {
    WEEK,
    PHASE
}
