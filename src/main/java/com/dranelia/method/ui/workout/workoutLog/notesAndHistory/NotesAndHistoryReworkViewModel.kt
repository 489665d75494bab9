/*
 * Loads an exercise's notes and history from ExerciseUseCase and exposes the result, along with a
 * separate UI state flow for loading, failure and back-navigation flags. A fetch first parses the
 * optional JSON into inputData, then runs the request through the base class's callFlowApi. Its
 * callbacks write the data flow on success and the UI state for loading and errors. onReverseOrder
 * re-runs the fetch with the opposite date order, reusing the stored inputData. The back and
 * failure flags stay set until the UI clears them with onBackClickResolved and
 * failureMessageShown.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.NotesAndHistory
import com.dranelia.method.model.NotesAndHistoryUiState
import com.dranelia.method.model.SortByType
import com.dranelia.method.model.toStringValue
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.model.NotesAndHistoryInputData
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NotesAndHistoryReworkViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val exerciseUseCase: ExerciseUseCase,
    private val resourceHelper: ResourceHelper
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Kept between calls so that later fetches without JSON, such as reversing the order, reuse
     * the same exercise.
     */
    var inputData: NotesAndHistoryInputData? = null
        private set

    private val _notesAndHistoryData = MutableStateFlow<NotesAndHistory?>(null)
    val notesAndHistoryData: StateFlow<NotesAndHistory?> = _notesAndHistoryData

    private val _notesAndHistoryUiState =
        MutableStateFlow(
            NotesAndHistoryUiState()
        )
    val notesAndHistoryUiState = _notesAndHistoryUiState.asStateFlow()
    /**
     * Sent as the page number with every history request.
     */
    private var currentPage = 1
    /**
     * Remembers the last requested order so onReverseOrder can flip it; it is updated even when no
     * request is made.
     */
    private var currentSortBy: SortByType = SortByType.DATE_DESC

    fun fetchExerciseNotesAndHistory(
        exerciseJson: String? = null,
        sortBy: SortByType = SortByType.DATE_DESC
    ) {
        currentSortBy = sortBy
        // Null or empty JSON skips parsing and keeps whatever inputData was set earlier.
        if (!exerciseJson.isNullOrEmpty()) {
            try {
                inputData =
                    Gson().fromJson(exerciseJson, NotesAndHistoryInputData::class.java)
            } catch (e: Exception) {
                // A parse failure is only logged, and the fetch continues with the previous
                // inputData, if any.
                e.printDebugStackTrace()
            }
        }
        inputData?.let {
            it.exerciseId?.let { exerciseId ->
                callFlowApi(
                    flowApi = {
                        exerciseUseCase.fetchExerciseHistory(
                            id = exerciseId,
                            sortBy = sortBy.toStringValue(),
                            page = currentPage
                        )
                    },
                    onSuccess = { data ->
                        _notesAndHistoryData.value = data
                    },
                    onFailure = { errorMessageData ->
                        errorMessageData.message?.let { errorMessage ->
                            showFailureMessageString(failureMessage = errorMessage)
                        } ?: run {
                            // Falls back to the generic string resource when the error carries no
                            // text.
                            showFailureMessage()
                        }
                    },
                    onLoading = { setLoading() },
                    onLoadingFinished = { loadingFinished() },
                    isNoInternetError = {
                        showFailureMessageString(resourceHelper.getString(R.string.no_internet_connection))
                    },
                )
            } ?: run {
                // With no exercise id, no request is sent, so loading is cleared to avoid leaving
                // a spinner on.
                loadingFinished()
            }
        } ?: run {
            loadingFinished()
        }
    }

    /**
     * The value is formatted as seconds. For example, 3725 gives 1 hour, 125 % 3600 / 60 = 2
     * minutes and 5 seconds, so "1h 2m 5s"; 125 gives "2m 5s"; 45 gives "45s"; null gives "0s".
     */
    fun getTimeText(completedTime: Long?): String =
        completedTime?.let {
            if (it / 3600 > 0) {
                val hours = it / 3600
                val minutes = it % 3600 / 60
                val seconds = it % 3600 % 60
                "${hours}h ${minutes}m ${seconds}s"
            } else if (it / 60 > 0) {
                val minutes = it / 60
                val seconds = it % 60
                "${minutes}m ${seconds}s"
            } else {
                "${it}s"
            }
        } ?: "0s"

    /**
     * Calls the fetch without JSON, so it relies on inputData already being set by an earlier
     * call.
     */
    fun onReverseOrder() {
        if (currentSortBy == SortByType.DATE_DESC) {
            fetchExerciseNotesAndHistory(sortBy = SortByType.DATE_ASC)
        } else {
            fetchExerciseNotesAndHistory(sortBy = SortByType.DATE_DESC)
        }
    }

    /**
     * One-shot flag: it stays true until onBackClickResolved is called after the UI acts on it.
     */
    fun onBackClicked() {
        _notesAndHistoryUiState.update {
            it.copy(backClicked = true)
        }
    }

    fun onBackClickResolved() {
        _notesAndHistoryUiState.update {
            it.copy(backClicked = false)
        }
    }

    private fun setLoading() {
        _notesAndHistoryUiState.update {
            it.copy(isLoading = true)
        }
    }

    private fun loadingFinished() {
        _notesAndHistoryUiState.update {
            it.copy(isLoading = false)
        }
    }

    private fun showFailureMessage() {
        _notesAndHistoryUiState.update {
            it.copy(failureMessageRes = R.string.something_went_wrong)
        }
    }

    private fun showFailureMessageString(failureMessage: String) {
        _notesAndHistoryUiState.update {
            it.copy(failureMessage = failureMessage)
        }
    }

    /**
     * Resets both failure fields together, since either failure callback may have set one of them.
     */
    fun failureMessageShown() {
        _notesAndHistoryUiState.update {
            it.copy(failureMessage = "", failureMessageRes = -1)
        }
    }
}
