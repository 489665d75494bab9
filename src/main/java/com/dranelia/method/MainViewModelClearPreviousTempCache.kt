/*
 * Removes the stored start-workout JSON entry from the DataManager singleton, logging any
 * Exception from the removal instead of passing it to the caller.
 */
package com.dranelia.method

import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.DataManager

internal class MainViewModelClearPreviousTempCache {
    operator fun invoke() {
        try {
            DataManager.instance.clearByKey("KEY_START_WORKOUT_JSON")
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
