/*
 * Registers Runnables with NotificationCenter and records each name-to-Runnable pair so that
 * removeObservers can unregister them all later. Show and hide loading calls are passed straight
 * through to the listener given at construction.
 */
package com.valterel.nutrition_planner.base

import com.valterel.nutrition_planner.utils.NotificationCenter

open class BaseProvider(private val loadingListener: OnLoadingListener) :
    OnLoadingListener {

    /**
     * Keyed by notification name, so a later Runnable registered under the same name replaces the
     * stored entry.
     */
    private val registeredNotifications = HashMap<String, Runnable>()

    //Observe changes, add receiver
    fun addFunctionForNotification(notificationName: String, r: Runnable) {
        // Remove if exist
        NotificationCenter.defaultCenter()?.removeFunctionForNotification(notificationName, r)

        // Register
        NotificationCenter.defaultCenter()?.addFunctionForNotification(notificationName, r)
        registeredNotifications.put(notificationName, r)
    }

    //Unregister every registered notification
    fun removeObservers() {
        // Start for...each loop to unregister each "Pair"
        for ((key, value) in registeredNotifications) {
            NotificationCenter.defaultCenter()?.removeFunctionForNotification(key, value)
        }
    }

    override fun showLoading() {
        loadingListener.showLoading()
    }

    override fun hideLoading() {
        loadingListener.hideLoading()
    }

}
