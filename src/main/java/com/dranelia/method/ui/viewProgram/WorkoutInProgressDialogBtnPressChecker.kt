/*
 * Returns true when the given bundle holds at least one entry, and false when it is empty.
 */
package com.dranelia.method.ui.viewProgram

import android.os.Bundle

class WorkoutInProgressDialogBtnPressChecker {
    suspend operator fun invoke(bundle: Bundle): Boolean {
        return !bundle.isEmpty
    }
}
