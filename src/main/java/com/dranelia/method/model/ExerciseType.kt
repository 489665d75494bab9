/*
 * Maps exercise kinds to and from their lowercase wire strings, so from(x.toString()) returns x
 * for all four values.
 */
package com.dranelia.method.model

enum class ExerciseType {
    STRENGTH, TIME, CARDIO, MARK_AS_COMPLETE;

    override fun toString(): String {
        return when (this) {
            STRENGTH -> "sets"
            TIME -> "timed"
            CARDIO -> "cardio"
            MARK_AS_COMPLETE -> "mark_complete"
        }
    }

    companion object {
        /**
         * Trims the input and ignores case, so " Timed " gives TIME; null, "sets" and any unknown
         * text all fall back to STRENGTH.
         */
        fun from(type: String?): ExerciseType {
            if (type == null) return STRENGTH

            return when (type.trim().lowercase()) {
                "timed" -> TIME
                "cardio" -> CARDIO
                "mark_complete" -> MARK_AS_COMPLETE
                else -> STRENGTH
            }
        }
    }

}
