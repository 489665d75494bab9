/*
 * Turns a create-own-workout click into a navigation event held in a state flow. handle clears
 * saved workout filter entries from shared preferences, builds a Bundle of arguments and publishes
 * it as NavigateToCreateOwnWorkout. The event stays in state until resetStateAddOwnWorkout sets it
 * back to null, so a collector that never resets may act on it again.
 */
package com.dranelia.method.domain.usecase.workout.createOwnWorkout

import android.content.Context
import android.os.Bundle
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CreateOwnWorkoutClickProcessor @Inject constructor(
    @ApplicationContext private val appContext: Context
) {
    private val _state =
        MutableStateFlow<OnCreateOwnWorkoutStateModel?>(null)
    val state: StateFlow<OnCreateOwnWorkoutStateModel?> = _state.asStateFlow()

    fun handle(
        isFromCalendar: Boolean? = null,
        selectedWeek: Int? = null,
        isAddingWorkoutToCustomProgram: Boolean = false,
    ) {
        // Clear preference
        deleteFromPreferences()

        val paramBundle = Bundle()

        // weekSelected is set in both branches and defaults to 0 when no week is given; the
        // isFromCalendar key is added only when isFromCalendar is true, so false and null both
        // leave it out.
        if (isFromCalendar == true) {
            paramBundle.apply {
                putBoolean("isFromCalendar", true)
                putInt("weekSelected", selectedWeek ?: 0)
            }
        } else {
            paramBundle.apply {
                putInt("weekSelected", selectedWeek ?: 0)
            }
        }
        paramBundle.putBoolean("adding-workout-to-custom-program", isAddingWorkoutToCustomProgram)
        _state.update {
            OnCreateOwnWorkoutStateModel.NavigateToCreateOwnWorkout(
                bundle = paramBundle
            )
        }
    }

    private fun deleteFromPreferences() {
        appContext.getSharedPreferences(
            "SHARED_WorkoutsFilterListProvider",
            Context.MODE_PRIVATE
        )
            ?.let { sharedPref ->
                with(sharedPref.edit()) {
                    remove("itemsArray")
                    remove("jsonBodyParts")
                    remove("jsonExerciseStyles")
                    // apply writes the removals asynchronously, so handle does not wait for the
                    // disk write.
                    apply()
                }
            }
    }

    fun resetStateAddOwnWorkout() {
        _state.update { null }
    }
}
