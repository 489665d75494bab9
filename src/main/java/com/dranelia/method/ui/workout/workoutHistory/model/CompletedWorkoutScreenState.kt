/*
 * Screen states for the completed-workout view: normal, data loading, full-screen loading, or file
 * downloading, where the download state keeps its own progress flow.
 */
package com.dranelia.method.ui.workout.workoutHistory.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

sealed class CompletedWorkoutScreenState {

    data object Normal: CompletedWorkoutScreenState()

    // Groups the loading variants; each nested state is itself a screen state.
    data object Loading {

        data object Data: CompletedWorkoutScreenState()

        data object FullScreen: CompletedWorkoutScreenState()

        data class FileDownloading(
            private val _state: MutableStateFlow<FileDownLoadingUiData> =
                MutableStateFlow(FileDownLoadingUiData())
        ): CompletedWorkoutScreenState() {

            val uiState: StateFlow<FileDownLoadingUiData> = _state.asStateFlow()

            /**
             * Replaces the whole value rather than merging it, so collectors of uiState receive
             * the new progress and message together.
             */
            fun update(data: FileDownLoadingUiData) {
                _state.update { data }
            }

        }

    }

}
