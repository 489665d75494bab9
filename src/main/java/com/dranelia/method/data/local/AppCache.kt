/*
 * Keeps in-memory app state that lasts only while the process lives. It holds a flag that marks a
 * workout as just completed, and a StateFlow that tells observers whether the overlay profile
 * button should be shown, hidden or left in its initial NONE state.
 */
package com.dranelia.method.data.local

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

object AppCache {
    /**
     * This flag is only ever set to true or null, so isJustCompletedWorkout treats both null and
     * unset as false.
     */
    private var justCompletedWorkout: Boolean? = null

    fun isJustCompletedWorkout() = justCompletedWorkout == true

    fun saveStateJustCompletedWorkout() {
        justCompletedWorkout = true
    }

    fun clearStateJustCompletedWorkout() {
        justCompletedWorkout = null
    }


    private val _showOverlayProfileButton = MutableStateFlow(OverlayShowingState.NONE)
    val showOverlayProfileButton = _showOverlayProfileButton.asStateFlow()

    fun showOverlayProfileButton() {
        _showOverlayProfileButton.update { _ ->
            OverlayShowingState.SHOW
        }
    }

    fun hideOverlayProfileButton() {
        // The guard skips the update while the state is already HIDE.
        if (_showOverlayProfileButton.value != OverlayShowingState.HIDE) {
            _showOverlayProfileButton.update { _ ->
                OverlayShowingState.HIDE
            }
        }
    }

    fun resetStateShowOverlayProfileBtn() {
        _showOverlayProfileButton.update { _ ->
            OverlayShowingState.NONE
        }
    }


    /**
     * Resets only the workout flag, so the overlay button state keeps its current value.
     */
    fun clearAll() {
        justCompletedWorkout = null
    }
}
