/*
 * Converts remote recommended-program responses into local entities and names their table.
 */
@file:JvmName("RecommendedProgramEntityKt")

package com.dranelia.method.data.local.entities

import com.dranelia.method.data.remote.model.program.RecommendProgramResponse

const val TABLE_RECOMMENDED_PROGRAMS = "table_recommended_programs"

fun RecommendProgramResponse.toEntityOrNull(): RecommendedProgramEntity? {
    // A response without an id yields null because the entity needs a non-null Int id; other
    // fields are copied in order.
    return id?.let {
        RecommendedProgramEntity(
            it,
            postContent,
            planName,
            cover,
            cover3x2,
            cover16x9,
            cover1x1,
            cover4x5,
            freeProgram,
            isRolling
        )
    }
}
