package com.dranelia.method.utils

/**
 * Base of the screen providers (a provider wires a fragment's views, held by its presenter, to
 * actions). It keeps the named events a provider registers, so the screen can drop them all at
 * once (as the nutrition module's BaseProvider does).
 */
open class BaseProvider {

    private val registeredNotifications = HashMap<String, Runnable>()

    // Observe changes, add receiver; a later call with the same name replaces the stored one.
    fun addFunctionForNotification(notificationName: String, r: Runnable) {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification(notificationName, r)
        NotificationCenter.defaultCenter()?.addFunctionForNotification(notificationName, r)
        registeredNotifications[notificationName] = r
    }

    // Unregister every registered notification
    fun removeObservers() {
        for ((key, value) in registeredNotifications) {
            NotificationCenter.defaultCenter()?.removeFunctionForNotification(key, value)
        }
    }
}
