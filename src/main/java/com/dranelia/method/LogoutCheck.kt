/*
 * Reports whether saved state holds true under the log-out key; an absent value, false, or a
 * failed read all yield false.
 */
package com.dranelia.method

import com.dranelia.method.log.printDebugStackTrace

internal class LogoutCheck(private val model: MainViewModel) {
    operator fun invoke(i: Int): Boolean {
        return try {
            model.savedStateHandle.get<Boolean>("event-app-log-out") == true
        } catch (e: Exception) {
            printDebugStackTrace(e)
            false
        }
    }
}
