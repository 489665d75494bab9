// Stand-in for the unserved android-app-updates-helper library (com.github.bq:android-app-updates-helper, JitPack only): only the members this app calls.
// There is no Play Store to ask, so it always reports that no update is available.
package com.bq.appupdateshelper

import android.app.Activity

class AppUpdatesHelper(private val activity: Activity) {

    private var installStateListener: ((installStatus: Int) -> Unit)? = null

    /** Listens for install progress; no install ever starts here, so it is never called. */
    fun startListening(listener: (installStatus: Int) -> Unit) {
        installStateListener = listener
    }

    fun stopListening() {
        installStateListener = null
    }

    /** Answers right away: the check succeeds with no update available. */
    fun getAppUpdateInfo(callback: (AppUpdateInfoResult) -> Unit) {
        callback(AppUpdateInfoResult(AppUpdateInfoResult.Availability.UPDATE_NOT_AVAILABLE, null))
    }

    fun startImmediateUpdate(activity: Activity) {
        throw IllegalStateException("No update is available")
    }

    /** Nothing was downloaded, so there is nothing to install. */
    fun completeUpdate() {
    }
}

class AppUpdateInfoResult(
    val updateAvailability: Availability?,
    val exception: Exception?,
) {
    enum class Availability {
        UNKNOWN, UPDATE_NOT_AVAILABLE, UPDATE_AVAILABLE, UPDATE_IN_PROGRESS, UPDATE_DOWNLOADED
    }

    val isSuccessful: Boolean get() = exception == null

    fun canInstallImmediateUpdate(): Boolean = false

    override fun toString(): String = "AppUpdateInfoResult(availability=$updateAvailability, exception=$exception)"
}
