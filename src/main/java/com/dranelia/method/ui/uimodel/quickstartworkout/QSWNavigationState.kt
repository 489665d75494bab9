/*
 * A closed set of navigation targets, where only Calculator and AddExercise carry payloads: a JSON
 * string and a Bundle.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import android.os.Bundle
import androidx.core.os.bundleOf

sealed class QSWNavigationState {

    data object StandBy : QSWNavigationState()
    data object Subscription : QSWNavigationState()
    data class Calculator(val json: String) : QSWNavigationState()
    /**
     * Defaults to an empty Bundle when no arguments are passed.
     */
    data class AddExercise(val bundle: Bundle = bundleOf()) : QSWNavigationState()
    data object EditExercise : QSWNavigationState()

}
