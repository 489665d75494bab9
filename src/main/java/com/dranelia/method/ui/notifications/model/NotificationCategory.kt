/*
 * Maps notification category text keys to enum constants.
 */
package com.dranelia.method.ui.notifications.model

enum class NotificationCategory(val text: String) {
    TOPIC("topic"),
    COMMENT("comment"),
    ROLLING_PROGRAM("rolling_program");

    companion object {
        /**
         * The text must match exactly, so "Topic", an unknown key or null all yield null.
         */
        fun from(text: String?): NotificationCategory? {
            return NotificationCategory.entries.find { it.text == text }
        }
    }
}
