package com.valterel.nutrition_planner.utils

/**
 * Named in-process events: functions registered for a name run, in the order they were added, on
 * the thread that posts that name. Posting a name nobody listens to does nothing.
 */
class NotificationCenter private constructor() {

    companion object {
        private val center: NotificationCenter by lazy { NotificationCenter() }

        fun defaultCenter(): NotificationCenter? = center
    }

    private val registeredObjects = HashMap<String, ArrayList<Runnable>>()

    @Synchronized
    fun addFunctionForNotification(notificationName: String, r: Runnable) {
        registeredObjects.getOrPut(notificationName) { arrayListOf() }.add(r)
    }

    @Synchronized
    fun removeFunctionForNotification(notificationName: String, r: Runnable) {
        registeredObjects[notificationName]?.remove(r)
    }

    fun postNotification(notificationName: String) {
        // A copy, so a function may add or remove registrations while the list is run.
        val functions = synchronized(this) { registeredObjects[notificationName]?.toList().orEmpty() }
        functions.forEach { it.run() }
    }
}
