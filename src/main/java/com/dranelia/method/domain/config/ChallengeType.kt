/*
 * Maps text to one of two challenge kinds, falling back to NORMAL.
 */
package com.dranelia.method.domain.config

enum class ChallengeType {
    NORMAL,
    ROLLING;

    companion object {
        fun from(type: String?): ChallengeType {
            // Case and surrounding spaces are ignored, so " Rolling " gives ROLLING; null gives
            // NORMAL.
            return when (type?.trim()?.lowercase()) {
                "rolling" -> ROLLING
                else -> NORMAL
            }
        }
    }
}
