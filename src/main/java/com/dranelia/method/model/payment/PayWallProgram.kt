package com.dranelia.method.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class PayWallProgram(
    val planIds: List<String>?,
    val planName: String?
) {
    /**
     * Two PayWallProgram are equal if they have the same planIds OR planName
     */
    override fun equals(other: Any?): Boolean {
        if ((other == null) || (other !is PayWallProgram)) {
            return false
        }
        // Two null planIds, or two null planNames, also count as a match, because == treats null
        // as equal to null.
        return planIds == other.planIds || planName == other.planName
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
