package com.dranelia.method.domain.usecase.payment

/**
 * Labels a program carries in lists and on its overview. Screens pass tags to each other as their
 * int values, and lists show them sorted by value.
 */
enum class ProgramTag(val value: Int) {
    NONE(0),
    NORMAL(1),
    SINGLE_PURCHASE(2),
    FREE(3),
    CUSTOM(4),
    TEAM(5),
    OWNED(6);

    companion object {
        /**
         * An unknown value gives NONE.
         */
        fun fromInt(value: Int): ProgramTag = entries.firstOrNull { it.value == value } ?: NONE
    }
}
