package com.dranelia.method

/**
 * Broadcast actions MainActivity listens for (see bookReminderReceiver). Nothing in this app sends
 * REMIND_BOOK; the receiver is registered not exported, so only the app itself could.
 */
object Constants {
    const val REMIND_BOOK = "com.dranelia.method.REMIND_BOOK"
}
