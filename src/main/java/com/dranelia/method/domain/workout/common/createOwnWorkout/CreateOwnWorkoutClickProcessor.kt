/*
 * Turns a "create own workout" click into a one-shot navigation event held in a StateFlow. handle
 * first clears saved workout-filter keys, then builds an argument Bundle from the caller's flags
 * and publishes it. An observer collects state, navigates with the bundle, and should then call
 * resetStateAddOwnWorkout. Because a StateFlow replays its current value to new collectors, a
 * leftover event would otherwise fire again.
 */
package com.dranelia.method.domain.workout.common.createOwnWorkout

import android.content.Context
import android.os.Bundle
import androidx.core.content.edit
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CreateOwnWorkoutClickProcessor @Inject constructor(
    private val appContext: Context
) {
    /**
     * A null value means no navigation is pending; a non-null value is an event that has not yet
     * been consumed.
     */
    private val _state = MutableStateFlow<OnCreateOwnWorkoutStateModel?>(null)
    val state = _state.asStateFlow()

    fun handle(
        isFromCalendar: Boolean?,
        selectedWeek: Int? = null,
        isAddingWorkoutToCustomProgram: Boolean = false,
    ) {
        deleteFromPreferences()

        val bundle = Bundle()
        // A false or null flag leaves "isFromCalendar" out of the bundle. "weekSelected" is
        // written in both branches and falls back to 0 when no week is given.
        if (isFromCalendar == true) {
            bundle.putBoolean("isFromCalendar", true)
            bundle.putInt("weekSelected", selectedWeek ?: 0)
        } else {
            bundle.putInt("weekSelected", selectedWeek ?: 0)
        }
        bundle.putBoolean("adding-workout-to-custom-program", isAddingWorkoutToCustomProgram)
        _state.update {
            OnCreateOwnWorkoutStateModel.NavigateToCreateOwnWorkout(bundle = bundle)
        }
    }

    // Clears the stored workout filter selections before opening the create screen
    private fun deleteFromPreferences() {
        val sharedPreferences =
            appContext.getSharedPreferences("SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE) ?: return
        // The core-ktx edit block applies the removals asynchronously by default.
        sharedPreferences.edit {
            remove("itemsArray")
            remove("jsonBodyParts")
            remove("jsonExerciseStyles")
        }
    }

    fun resetStateAddOwnWorkout() {
        // Resets the flow to null once the observer has acted on the event.
        _state.update { null }
    }
}
