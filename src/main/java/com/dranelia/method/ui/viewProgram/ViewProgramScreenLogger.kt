package com.dranelia.method.ui.viewProgram

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

/**
 * Logs the View Program screen to Firebase when invoked.
 * @param appContext The App Context
 */
class ViewProgramScreenLogger(
    private val appContext: Context
) {

    /**
     * The same constant is sent as both screen name and screen class, so the two always match.
     */
    suspend operator fun invoke() = appContext.logFirebaseScreen(
        screenName = SCREEN_NAME, screenClass = SCREEN_NAME
    )

    private companion object {
        const val SCREEN_NAME = "View Program Screen"
    }
}
