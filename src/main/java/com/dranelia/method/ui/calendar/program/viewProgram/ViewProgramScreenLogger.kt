/*
 * Records a Firebase screen view for the view-program screen, passing the same text for both
 * logged name arguments.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal class ViewProgramScreenLogger(private val appContext: Context) {
    fun run() = appContext.logFirebaseScreen(
        "View Program Screen",
        "View Program Screen"
    )
}
